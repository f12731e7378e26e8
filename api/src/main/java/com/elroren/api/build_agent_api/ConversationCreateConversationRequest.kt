/*
 * Carries the fields for creating a conversation: project id, title, a new-worktree flag with its
 * source branch, and source conversation and message ids. toJson and fromJson share the same six
 * snake_case keys, so a request written by one reads back field for field through the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ConversationCreateConversationRequest(
    val projectId: String? = null,
    val title: String? = null,
    val newWorktree: Boolean? = null,
    val sourceConversationId: String? = null,
    val sourceMessageId: String? = null,
    val worktreeSourceBranch: String? = null,
) : BamJsonSerializable {
    /**
     * Every property defaults to null and is passed through bamValueOrNull, so a caller can set
     * any subset of the fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "title" to bamValueOrNull(title),
        "new_worktree" to bamValueOrNull(newWorktree),
        "source_conversation_id" to bamValueOrNull(sourceConversationId),
        "source_message_id" to bamValueOrNull(sourceMessageId),
        "worktree_source_branch" to bamValueOrNull(worktreeSourceBranch),
    )

    companion object {
        // A null input yields null. newWorktree is the only field read as a boolean, and the
        // others are read as strings.
        fun fromJson(json: BamValue.ObjectValue?): ConversationCreateConversationRequest? {
            if (json == null) {
                return null
            }

            return ConversationCreateConversationRequest(
                projectId = json.fields["project_id"].readString(),
                title = json.fields["title"].readString(),
                newWorktree = json.fields["new_worktree"].readBoolean(),
                sourceConversationId = json.fields["source_conversation_id"].readString(),
                sourceMessageId = json.fields["source_message_id"].readString(),
                worktreeSourceBranch = json.fields["worktree_source_branch"].readString(),
            )
        }
    }
}
