/*
 * Holds the code, msg and data of the V2 project auth config reply and maps it to and from a
 * BamValue object under the keys "code", "msg" and "data".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class GetProjectAuthConfigV2Response2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetProjectAuthConfigV2ResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))

    public companion object {
        // Returns null only when the input is null; otherwise "data" goes through readObject to
        // OpenapiGetProjectAuthConfigV2ResponseData.fromJson, and "code" is read as a Double.
        public fun fromJson(json: BamValue.ObjectValue?): GetProjectAuthConfigV2Response2? {
            if (json == null) {
                return null
            }
            return GetProjectAuthConfigV2Response2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetProjectAuthConfigV2ResponseData.fromJson(it) },
            )
        }
    }
}
