/*
 * Holds the code, msg and data of a project auth config reply and maps it to and from a BamValue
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

public data class GetProjectAuthConfigResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetProjectAuthConfigResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))

    public companion object {
        // Gives null only for a null input; otherwise each key is read on its own, and "data" is
        // passed through readObject to OpenapiGetProjectAuthConfigResponseData.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): GetProjectAuthConfigResponse2? {
            if (json == null) {
                return null
            }
            return GetProjectAuthConfigResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetProjectAuthConfigResponseData.fromJson(it) },
            )
        }
    }
}
