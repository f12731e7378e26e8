/*
 * Represents the reply to the revoke-authorized-permission call, with toJson and fromJson
 * converting the optional code and msg between this class and a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RevokeAppAuthorizedPermissionResponse(
    /**
     * The status code of the response
     */
    val code: Double? = null,
    /**
     * The message corresponding to the response status code
     */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input yields null rather than an empty response; a non-null object yields an
        // instance built from whatever readDouble and readString return for each key.
        fun fromJson(json: BamValue.ObjectValue?): RevokeAppAuthorizedPermissionResponse? {
            if (json == null) {
                return null
            }
            return RevokeAppAuthorizedPermissionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
