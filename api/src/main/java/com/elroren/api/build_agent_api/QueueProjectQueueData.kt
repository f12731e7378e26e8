/*
 * Describes one project's queue: its identifier, status, conversation and queued messages. It
 * converts this to and from a JSON object. fromJson passes each entry of the queued_messages list
 * through readObject and then QueueQueueItem.fromJson, so the item type parses its own fields.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class QueueProjectQueueData(
    val projectId: String? = null,
    val status: String? = null,
    val queuedMessages: List<QueueQueueItem>? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "status" to bamValueOrNull(status),
        "queued_messages" to bamValueOrNull(queuedMessages),
        "conversation_id" to bamValueOrNull(conversationId)
    )

    companion object {
        // A null object gives null. Otherwise each field is read from the same snake_case key that
        // toJson writes.
        fun fromJson(json: ObjectValue?): QueueProjectQueueData? = json?.let {
            QueueProjectQueueData(
                projectId = readString(it.fields["project_id"]),
                status = readString(it.fields["status"]),
                queuedMessages = readList(it.fields["queued_messages"]) { item ->
                    readObject(item) { child -> QueueQueueItem.fromJson(child) }
                },
                conversationId = readString(it.fields["conversation_id"])
            )
        }
    }
}
