/*
 * Holds the code, msg and data of an SSO setting reply and converts it to and from a BamValue
 * object under the keys "code", "msg" and "data".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class GetSSOSettingResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetSSOSettingResponseData? = null,
) : BamJsonSerializable {
    /**
     * code is a Double, so a status such as 0 is held as 0.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))

    public companion object {
        // Gives null only for a null input; "data" is decoded by
        // OpenapiGetSSOSettingResponseData.fromJson through readObject.
        public fun fromJson(json: BamValue.ObjectValue?): GetSSOSettingResponse2? {
            if (json == null) {
                return null
            }
            return GetSSOSettingResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetSSOSettingResponseData.fromJson(it) },
            )
        }
    }
}
