/*
 * Holds the reply to the revoke-authorization call as an optional status code and message,
 * serialized by toJson and rebuilt by fromJson from the keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RevokeAuthorizationResponse(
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
        // Returns null only when the whole object is null; each field is read on its own, so the
        // result may carry a code without a msg.
        fun fromJson(json: BamValue.ObjectValue?): RevokeAuthorizationResponse? {
            if (json == null) {
                return null
            }
            return RevokeAuthorizationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
