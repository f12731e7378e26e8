/*
 * Carries the project and conversation identifiers of a chat cancel request to and from the Bam
 * JSON object model, with toJson and fromJson using the same snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChatCancelMessageRequest(
    val projectId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(this.projectId),
            "conversation_id" to bamValueOrNull(this.conversationId)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatCancelMessageRequest? {
            // A null object yields null; any other object always yields a request, each property
            // being what readString returns for its key.
            val source = json ?: return null
            return ChatCancelMessageRequest(
                projectId = readString(source.fields["project_id"]),
                conversationId = readString(source.fields["conversation_id"])
            )
        }
    }
}
