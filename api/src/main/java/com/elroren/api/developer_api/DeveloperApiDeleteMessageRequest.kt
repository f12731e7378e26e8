/*
 * Carries the conversation, message, scene and bot that identify a message to delete, and maps
 * them to and from a BamValue object under snake_case keys. Scene is the one field that is not a
 * string: it is written through bamValueOrNull and parsed by DeveloperApiScene.fromJson, which
 * receives the raw field value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteMessageRequest(
    val conversationId: String? = null,
    val messageId: String? = null,
    val scene: DeveloperApiScene? = null,
    val botId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(conversationId),
        "message_id" to bamValueOrNull(messageId),
        "scene" to bamValueOrNull(scene),
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteMessageRequest? {
            // A null object gives a null request.
            if (json == null) {
                return null
            }
            return DeveloperApiDeleteMessageRequest(
                readString(json.fields["conversation_id"]),
                readString(json.fields["message_id"]),
                DeveloperApiScene.fromJson(json.fields["scene"]),
                readString(json.fields["bot_id"])
            )
        }
    }
}
