/*
 * Maps the update-conversation request to and from a BamValue object. toJson pairs each property
 * with one snake_case key, and fromJson reads the same six keys back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ConversationUpdateConversationRequest(
    val projectId: String? = null,
    val conversationId: String? = null,
    val title: String? = null,
    val isPinned: Boolean? = null,
    val ackSequenceId: String? = null,
    val ackRoundNo: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "conversation_id" to bamValueOrNull(conversationId),
        "title" to bamValueOrNull(title),
        "is_pinned" to bamValueOrNull(isPinned),
        "ack_sequence_id" to bamValueOrNull(ackSequenceId),
        "ack_round_no" to bamValueOrNull(ackRoundNo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationUpdateConversationRequest? {
            if (json == null) return null
            // Arguments are positional, so the reads must keep the constructor order: projectId,
            // conversationId, title, isPinned, ackSequenceId, ackRoundNo. Swapping two string
            // reads would still compile but would mix up the fields.
            return ConversationUpdateConversationRequest(
                readString(json.fields["project_id"]),
                readString(json.fields["conversation_id"]),
                readString(json.fields["title"]),
                readBoolean(json.fields["is_pinned"]),
                readString(json.fields["ack_sequence_id"]),
                readString(json.fields["ack_round_no"]),
            )
        }
    }
}
