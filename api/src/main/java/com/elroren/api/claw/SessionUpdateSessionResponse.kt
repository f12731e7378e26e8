/*
 * Holds the reply to a session update as an optional numeric code and message, and converts it to
 * and from a BamValue object with matching keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SessionUpdateSessionResponse(
    val code: Double? /* json:"code" */ = null,
    val msg: String? /* json:"msg" */ = null,
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionUpdateSessionResponse? {
            if (json == null) {
                return null
            }
            return SessionUpdateSessionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
}
