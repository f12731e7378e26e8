/*
 * Holds the reply to a session operation, a numeric code and a message, written to and read from a
 * wire object under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SessionOperateSessionResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise each field is taken from its
        // own reader.
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateSessionResponse? {
            if (json == null) return null
            return SessionOperateSessionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
