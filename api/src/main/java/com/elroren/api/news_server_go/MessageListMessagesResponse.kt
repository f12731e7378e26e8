/*
 * Models the reply to a message-list call as a response code, a nested MessageListMessagesData
 * payload and a message text. toJson writes these under the keys code, data and message, and
 * fromJson reads the same keys back, passing the data object to MessageListMessagesData.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageListMessagesResponse(
    val code: Double? = null,
    val data: MessageListMessagesData? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "data" to bamValueOrNull(data),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives a null response, not an empty one; otherwise each property comes
        // from its own key.
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessagesResponse? {
            if (json == null) return null
            return MessageListMessagesResponse(
                code = readDouble(json.fields["code"]),
                data = readObject(json.fields["data"]) { MessageListMessagesData.fromJson(it) },
                message = readString(json.fields["message"]),
            )
        }
    }
}
