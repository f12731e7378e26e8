/*
 * Carries a request to reorder a project's queue as a BAM JSON object. It holds the project id, an
 * optional conversation id and the message ids in the order the caller wants.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class QueueReorderProjectQueueRequest(
    public val projectId: String? = null,
    public val orderedMessageIds: List<String>? = null,
    public val conversationId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "ordered_message_ids" to orderedMessageIds.bamValueOrNull(),
        "conversation_id" to conversationId.bamValueOrNull(),
    )

    public companion object {
        // Returns null only when the object itself is null. Missing keys give null properties
        // rather than errors.
        public fun fromJson(json: BamValue.ObjectValue?): QueueReorderProjectQueueRequest? {
            if (json == null) return null
            return QueueReorderProjectQueueRequest(
                projectId = json.fields["project_id"].readString(),
                orderedMessageIds = json.fields["ordered_message_ids"].readList { it.readString() },
                conversationId = json.fields["conversation_id"].readString(),
            )
        }
    }
}
