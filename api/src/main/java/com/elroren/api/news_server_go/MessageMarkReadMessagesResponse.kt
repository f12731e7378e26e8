/*
 * Models the reply to a mark-read call, which is only a code and a message text, and converts it
 * to and from a BamValue object using the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class MessageMarkReadMessagesResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null input yields null; the keys read here are the same two that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): MessageMarkReadMessagesResponse? {
            if (json == null) return null
            return MessageMarkReadMessagesResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
