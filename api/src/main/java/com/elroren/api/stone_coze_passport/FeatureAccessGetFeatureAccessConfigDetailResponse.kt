/*
 * Holds the reply to a feature access config detail call, made of a payload object, a code and a
 * message, and converts it to and from a BamValue JSON object under the keys data, code and msg.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeatureAccessGetFeatureAccessConfigDetailResponse(
    val data: FeatureAccessGetFeatureAccessConfigDetailData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code property is a String, but it is written through bamInt64NumberOrNull rather than
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null for a null object. On the way in, code is read with readInt64, whose result
        // is typed here as String.
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessGetFeatureAccessConfigDetailResponse? {
            if (json == null) return null
            return FeatureAccessGetFeatureAccessConfigDetailResponse(
                data = readObject(json.fields["data"]) { value ->
                    FeatureAccessGetFeatureAccessConfigDetailData.fromJson(value)
                },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
