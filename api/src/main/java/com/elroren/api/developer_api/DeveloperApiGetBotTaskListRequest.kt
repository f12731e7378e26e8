/*
 * Holds the bot and conversation identifiers of a request for a bot's task list, and converts them
 * to and from a JSON object tree. fromJson reads the keys bot_id and conversation_id, and toJson
 * writes the same keys back, so any key renamed in one must be renamed in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetBotTaskListRequest(
    /** Bot ID */
    val botId: String? = null,
    /** Conversation ID */
    val conversationId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotTaskListRequest? {
            // A null object returns null, not a request whose fields are all null.
            if (json == null) return null
            return DeveloperApiGetBotTaskListRequest(
                botId = json.fields["bot_id"].readString(),
                conversationId = json.fields["conversation_id"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to botId.bamValueOrNull(),
            "conversation_id" to conversationId.bamValueOrNull(),
        )
    }
}
