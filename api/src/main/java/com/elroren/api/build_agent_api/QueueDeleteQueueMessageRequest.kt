/*
 * Holds optional project, message and conversation ids and converts them to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class QueueDeleteQueueMessageRequest(
    val projectId: String? = null,
    val messageId: String? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match the ones read in fromJson exactly, or a round trip loses the
     * mismatched id.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "message_id" to bamValueOrNull(messageId),
            "conversation_id" to bamValueOrNull(conversationId),
        )

    companion object {
        // A null object gives null instead of an empty request.
        fun fromJson(json: BamValue.ObjectValue?): QueueDeleteQueueMessageRequest? =
            json?.let {
                QueueDeleteQueueMessageRequest(
                    projectId = it.fields["project_id"].readString(),
                    messageId = it.fields["message_id"].readString(),
                    conversationId = it.fields["conversation_id"].readString(),
                )
            }
    }
}
