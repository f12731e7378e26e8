/*
 * Describes a request to add a message to a project's queue, tagged with project, device and
 * conversation ids, and maps it to and from a BAM object under snake_case keys.
 */
package com.elroren.api.build_agent_api

data class QueueEnqueueMessageRequest(
    val projectId: String? = null,
    val message: ClientClientMessage? = null,
    val deviceId: String? = null,
    val conversationId: String? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, and these key strings must stay identical to the
     * ones fromJson looks up.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "project_id" to com.elroren.api.bamValueOrNull(projectId),
        "message" to com.elroren.api.bamValueOrNull(message),
        "device_id" to com.elroren.api.bamValueOrNull(deviceId),
        "conversation_id" to com.elroren.api.bamValueOrNull(conversationId),
    )

    companion object {
        // Returns null for a null input. The nested message is built by
        // ClientClientMessage.fromJson via readObject, and the id strings by readString.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): QueueEnqueueMessageRequest? = json?.let {
            QueueEnqueueMessageRequest(
                projectId = com.elroren.api.readString(it.fields["project_id"]),
                message = com.elroren.api.readObject(it.fields["message"]) { value -> ClientClientMessage.fromJson(value) },
                deviceId = com.elroren.api.readString(it.fields["device_id"]),
                conversationId = com.elroren.api.readString(it.fields["conversation_id"]),
            )
        }
    }
}
