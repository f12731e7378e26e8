/*
 * Carries a request to send a notification: a message type and sub-type, a message object string
 * and a list of target user ids. toJson writes each property under a snake_case key, and fromJson
 * reads those same keys back, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class MessageSendNotificationRequest(
    val type: MessageMessageType? = null,
    val subType: MessageMessageSubType? = null,
    val messageObject: String? = null,
    val userIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "sub_type" to subType.bamValueOrNull(),
        "message_object" to messageObject.bamValueOrNull(),
        "user_ids" to userIds.bamValueOrNull()
    )

    companion object {
        // A null object gives a null request. The type and sub-type are parsed by their own
        // fromJson functions, and user_ids is read element by element as strings.
        fun fromJson(json: BamValue.ObjectValue?): MessageSendNotificationRequest? {
            if (json == null) return null
            return MessageSendNotificationRequest(
                type = MessageMessageType.fromJson(json.fields["type"]),
                subType = MessageMessageSubType.fromJson(json.fields["sub_type"]),
                messageObject = json.fields["message_object"].readString(),
                userIds = json.fields["user_ids"].readList { it.readString() }
            )
        }
    }
}
