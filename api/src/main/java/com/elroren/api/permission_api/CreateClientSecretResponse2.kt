/*
 * Carries the reply to a client-secret creation call (a code, a message and a nested data object)
 * and converts it to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CreateClientSecretResponse2 (
    // 请求返回的code
    val code: Double? = null,
    // 响应消息
    val msg: String? = null,
    val data: OpenapiCreateClientSecretResponseData? = null,
) : BamJsonSerializable {
    /**
     * Keys written here match the ones fromJson reads, so renaming a key on only one side breaks
     * the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateClientSecretResponse2? {
            // A null input gives a null reply, not a reply whose fields are all null.
            if (json == null) return null
            return CreateClientSecretResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiCreateClientSecretResponseData.fromJson(it) },
            )
        }
    }
}
