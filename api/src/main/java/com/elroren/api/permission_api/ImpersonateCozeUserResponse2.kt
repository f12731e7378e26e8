/*
 * Models a reply made of a numeric status code, a message text and a nested data object, and maps
 * it to and from a BamValue object under the keys code, msg and data. The nested object is handed
 * to its own fromJson, so its parsing rules stay in that type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImpersonateCozeUserResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiImpersonateCozeUserResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImpersonateCozeUserResponse2? {
            // A null input yields null rather than an instance with every field empty.
            if (json == null) return null
            return ImpersonateCozeUserResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiImpersonateCozeUserResponseData.fromJson(it) },
            )
        }
    }
}
