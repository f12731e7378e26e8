/*
 * Models the request that deletes a conversation, carrying a project id and a conversation id that
 * are both optional. toJson writes the fields under the keys project_id and conversation_id, and
 * fromJson reads the same two keys back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ConversationDeleteConversationRequest(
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
        fun fromJson(json: BamValue.ObjectValue?): ConversationDeleteConversationRequest? {
            // A missing object gives a null request rather than a request with empty fields.
            if (json == null) return null
            return ConversationDeleteConversationRequest(
                projectId = readString(json.fields["project_id"]),
                conversationId = readString(json.fields["conversation_id"])
            )
        }
    }
}
