/*
 * Converts a reply made of a numeric code and a message to and from a BamValue object. toJson and
 * fromJson use the same "code" and "msg" keys, so a value written by one can be read back by the
 * other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SessionConversationUpdateSessionConversationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null. Otherwise each field is looked up by key, and the result,
        // possibly null, is handed to its reader.
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationUpdateSessionConversationResponse? {
            if (json == null) return null
            return SessionConversationUpdateSessionConversationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
