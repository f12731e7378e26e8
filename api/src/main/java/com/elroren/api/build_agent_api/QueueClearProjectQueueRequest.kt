/*
 * Holds optional project and conversation ids and converts them to and from a BamValue object
 * under snake_case keys. toJson and fromJson must use identical key strings, because fromJson
 * looks each field up by exact key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class QueueClearProjectQueueRequest(
    val projectId: String? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "conversation_id" to bamValueOrNull(conversationId),
        )

    companion object {
        // A null object gives null rather than a request with empty ids.
        fun fromJson(json: BamValue.ObjectValue?): QueueClearProjectQueueRequest? =
            json?.let {
                QueueClearProjectQueueRequest(
                    projectId = it.fields["project_id"].readString(),
                    conversationId = it.fields["conversation_id"].readString(),
                )
            }
    }
}
