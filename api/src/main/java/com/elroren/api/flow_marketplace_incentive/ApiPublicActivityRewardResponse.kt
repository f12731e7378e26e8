/*
 * Holds a numeric code, a message and an ApiActivityGrantData payload, and maps them to and from a
 * BamValue object under the keys code, message and data.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiPublicActivityRewardResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ApiActivityGrantData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // A null object gives null; the data field is parsed by ApiActivityGrantData.fromJson, and
        // the code is kept as a Double, so a code of 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): ApiPublicActivityRewardResponse? {
            if (json == null) return null
            return ApiPublicActivityRewardResponse(
                json.fields["code"].readDouble(),
                json.fields["message"].readString(),
                json.fields["data"].readObject { ApiActivityGrantData.fromJson(it) }
            )
        }
    }
}
