/*
 * Names the project, and optionally a conversation, whose queue is to be resumed. It converts that
 * pair to and from a BAM JSON object under the keys project_id and conversation_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class QueueResumeProjectQueueRequest(
    public val projectId: String? = null,
    public val conversationId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "conversation_id" to conversationId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): QueueResumeProjectQueueRequest? {
            // A null object gives a null request, and a missing key leaves that id null.
            if (json == null) return null
            return QueueResumeProjectQueueRequest(
                projectId = json.fields["project_id"].readString(),
                conversationId = json.fields["conversation_id"].readString(),
            )
        }
    }
}
