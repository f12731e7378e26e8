/*
 * Holds the reply to that revoke call as an optional code and message, written to and read from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Because code is typed Double, an integer status read through readDouble arrives as a Double, so
 * a status of 0 is held as 0.0.
 */
data class RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse? {
            if (json == null) {
                return null
            }
            return RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
