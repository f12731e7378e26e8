/*
 * Models one conversation record and maps it to and from a BAM object under snake_case keys.
 * toJson and fromJson use the same key for each field, so the pair round-trips, and the nested
 * setting and status values go through their own types' serializers. Timestamps are kept as
 * strings in Kotlin but are written as int64 numbers and read back with readInt64. Sequence ids
 * and round numbers stay strings on both sides.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationConversation(
    val id: String? = null,
    val projectId: String? = null,
    val title: String? = null,
    val worktreeName: String? = null,
    val isDefault: Boolean? = null,
    val conversationSetting: ConversationConversationSetting? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val status: ConversationConversationStatus? = null,
    val isPinned: Boolean? = null,
    val ackSequenceId: String? = null,
    val latestChatSequenceId: String? = null,
    val pinAt: String? = null,
    val latestRoundNo: String? = null,
    val ackRoundNo: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "project_id" to bamValueOrNull(projectId),
        "title" to bamValueOrNull(title),
        "worktree_name" to bamValueOrNull(worktreeName),
        "is_default" to bamValueOrNull(isDefault),
        "conversation_setting" to bamValueOrNull(conversationSetting),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "status" to bamValueOrNull(status),
        "is_pinned" to bamValueOrNull(isPinned),
        "ack_sequence_id" to bamValueOrNull(ackSequenceId),
        "latest_chat_sequence_id" to bamValueOrNull(latestChatSequenceId),
        "pin_at" to bamInt64NumberOrNull(pinAt),
        "latest_round_no" to bamValueOrNull(latestRoundNo),
        "ack_round_no" to bamValueOrNull(ackRoundNo),
    )

    companion object {
        // Returns null for a null object; otherwise each field is read on its own by its key.
        fun fromJson(json: BamValue.ObjectValue?): ConversationConversation? =
            json?.let {
                ConversationConversation(
                    id = it.fields["id"].readString(),
                    projectId = it.fields["project_id"].readString(),
                    title = it.fields["title"].readString(),
                    worktreeName = it.fields["worktree_name"].readString(),
                    isDefault = it.fields["is_default"].readBoolean(),
                    conversationSetting = it.fields["conversation_setting"].readObject { value -> ConversationConversationSetting.fromJson(value) },
                    createdAt = it.fields["created_at"].readInt64(),
                    updatedAt = it.fields["updated_at"].readInt64(),
                    status = ConversationConversationStatus.fromJson(it.fields["status"]),
                    isPinned = it.fields["is_pinned"].readBoolean(),
                    ackSequenceId = it.fields["ack_sequence_id"].readString(),
                    latestChatSequenceId = it.fields["latest_chat_sequence_id"].readString(),
                    pinAt = it.fields["pin_at"].readInt64(),
                    latestRoundNo = it.fields["latest_round_no"].readString(),
                    ackRoundNo = it.fields["ack_round_no"].readString(),
                )
            }
    }
}
