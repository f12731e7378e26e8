/*
 * Describes a request to change a reaction on a message, identified by message id, reaction name
 * and an action value. toJson writes the three fields under message_id, name and action, and
 * fromJson reads them back under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageUpdateMessageReactionRequest(
    val messageId: String? = null,
    val name: String? = null,
    val action: MessageMessageReactionAction? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to bamValueOrNull(messageId),
        "name" to bamValueOrNull(name),
        "action" to bamValueOrNull(action)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageUpdateMessageReactionRequest? {
            if (json == null) return null
            // Unlike the string fields, action is decoded by
            // MessageMessageReactionAction.fromJson, which receives the raw field value.
            return MessageUpdateMessageReactionRequest(
                messageId = readString(json.fields["message_id"]),
                name = readString(json.fields["name"]),
                action = MessageMessageReactionAction.fromJson(json.fields["action"])
            )
        }
    }
}
