/*
 * Holds the payload of an enqueue reply, a queue item and a queue status string, and converts it
 * to and from a BAM object.
 */
package com.elroren.api.build_agent_api

data class QueueEnqueueMessageData(
    val queueItem: QueueQueueItem? = null,
    val queueStatus: String? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "queue_item" to com.elroren.api.bamValueOrNull(queueItem),
        "queue_status" to com.elroren.api.bamValueOrNull(queueStatus),
    )

    companion object {
        // A null input gives null. The queue item is built by QueueQueueItem.fromJson through
        // readObject, and the status by readString.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): QueueEnqueueMessageData? = json?.let {
            QueueEnqueueMessageData(
                queueItem = com.elroren.api.readObject(it.fields["queue_item"]) { value -> QueueQueueItem.fromJson(value) },
                queueStatus = com.elroren.api.readString(it.fields["queue_status"]),
            )
        }
    }
}
