/*
 * Maps a chat reply's message id to and from a BamValue object under the key message_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageChatData(
    val messageId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to bamValueOrNull(messageId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageChatData? {
            // A null object gives null, not an empty instance; an absent key still yields an
            // instance.
            if (json == null) return null
            return MessageChatData(
                messageId = readString(json.fields["message_id"])
            )
        }
    }
}
