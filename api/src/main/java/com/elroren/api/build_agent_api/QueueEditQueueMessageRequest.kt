/*
 * Holds the fields of a request that edits a message already in a project's queue, and maps them
 * to and from a BAM object under snake_case keys. toJson passes each property through
 * bamValueOrNull. fromJson reads them back with readString, and the nested message with
 * ClientClientMessage.fromJson.
 */
package com.elroren.api.build_agent_api

data class QueueEditQueueMessageRequest(
    val projectId: String? = null,
    val messageId: String? = null,
    val message: ClientClientMessage? = null,
    val conversationId: String? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "project_id" to com.elroren.api.bamValueOrNull(projectId),
        "message_id" to com.elroren.api.bamValueOrNull(messageId),
        "message" to com.elroren.api.bamValueOrNull(message),
        "conversation_id" to com.elroren.api.bamValueOrNull(conversationId),
    )

    companion object {
        // Returns null when no object is given. The key strings here must match those in toJson,
        // or a value written there is not found when read back.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): QueueEditQueueMessageRequest? = json?.let {
            QueueEditQueueMessageRequest(
                projectId = com.elroren.api.readString(it.fields["project_id"]),
                messageId = com.elroren.api.readString(it.fields["message_id"]),
                message = com.elroren.api.readObject(it.fields["message"]) { value -> ClientClientMessage.fromJson(value) },
                conversationId = com.elroren.api.readString(it.fields["conversation_id"]),
            )
        }
    }
}
