/*
 * Models the request that fetches one conversation, identified by a project id and a conversation
 * id. toJson and fromJson use the same keys, project_id and conversation_id, so the two stay
 * symmetric.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ConversationGetConversationRequest(
    val projectId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "conversation_id" to bamValueOrNull(conversationId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationGetConversationRequest? {
            // A null object returns null at once, before any field lookup.
            if (json == null) return null
            return ConversationGetConversationRequest(
                projectId = readString(json.fields["project_id"]),
                conversationId = readString(json.fields["conversation_id"])
            )
        }
    }
}
