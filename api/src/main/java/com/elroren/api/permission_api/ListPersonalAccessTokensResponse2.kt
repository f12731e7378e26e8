/*
 * Has the same envelope shape as the by-creator response but a different data type: code, msg and
 * data are mapped to and from a BamValue object under those literal keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListPersonalAccessTokensResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListPersonalAccessTokensResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListPersonalAccessTokensResponse2? {
            if (json == null) {
                return null
            }
            return ListPersonalAccessTokensResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiListPersonalAccessTokensResponseData.fromJson(it) },
            )
        }
    }
}
