/*
 * Models the reply to a public key delete as a numeric code and a message, with toJson writing and
 * fromJson reading the same "code" and "msg" keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeletePublicKeyResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeletePublicKeyResponse? {
            if (json == null) return null
            // Because code is a Double, a whole number such as 200 shows in Kotlin as 200.0, so
            // comparisons should use Double values.
            return DeletePublicKeyResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
