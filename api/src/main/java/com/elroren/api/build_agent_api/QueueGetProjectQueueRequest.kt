/*
 * Carries the project and conversation identifiers for a request to get a project's queue, and
 * converts them to and from a JSON object. toJson and fromJson use the same two snake_case keys,
 * so renaming a key means changing both.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class QueueGetProjectQueueRequest(
    val projectId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "conversation_id" to bamValueOrNull(conversationId)
    )

    companion object {
        // A null object gives a null request, not one with empty fields.
        fun fromJson(json: ObjectValue?): QueueGetProjectQueueRequest? = json?.let {
            QueueGetProjectQueueRequest(
                projectId = readString(it.fields["project_id"]),
                conversationId = readString(it.fields["conversation_id"])
            )
        }
    }
}
