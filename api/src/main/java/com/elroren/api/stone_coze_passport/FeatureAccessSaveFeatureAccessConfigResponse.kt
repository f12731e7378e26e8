/*
 * Wraps a config-info payload with a code and a message, converting them to and from a BamValue
 * object under the data, code and msg keys.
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

data class FeatureAccessSaveFeatureAccessConfigResponse(
    val data: FeatureAccessFeatureAccessConfigInfo? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String property but goes through the int64 helpers on both paths,
        // bamInt64NumberOrNull here and readInt64 in fromJson. msg uses the plain string helpers.
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessSaveFeatureAccessConfigResponse? = json?.let {
            FeatureAccessSaveFeatureAccessConfigResponse(
                data = readObject(it.fields["data"]) { v -> FeatureAccessFeatureAccessConfigInfo.fromJson(v) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
