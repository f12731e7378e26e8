/*
 * Describes one worktree in a search result, with its conversation ID and title, worktree name,
 * current branch and nested preview, under snake_case keys. It is the element type of the search
 * response's worktrees list, and fromJson hands the preview to WorktreePreviewView.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so a view can be built from any subset of the keys.
 */
data class WorktreeWorktreeView(
    val conversationId: String? = null,
    val conversationTitle: String? = null,
    val worktreeName: String? = null,
    /** 当前分支名 */
    val branch: String? = null,
    /** 预览信息 */
    val preview: WorktreePreviewView? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(conversationId),
        "conversation_title" to bamValueOrNull(conversationTitle),
        "worktree_name" to bamValueOrNull(worktreeName),
        "branch" to bamValueOrNull(branch),
        "preview" to bamValueOrNull(preview),
    )

    companion object {

        // Returns null for a null object; preview is read as an object and parsed by
        // WorktreePreviewView.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): WorktreeWorktreeView? = json?.let {
            WorktreeWorktreeView(
                conversationId = it.fields["conversation_id"].readString(),
                conversationTitle = it.fields["conversation_title"].readString(),
                worktreeName = it.fields["worktree_name"].readString(),
                branch = it.fields["branch"].readString(),
                preview = it.fields["preview"].readObject { v -> WorktreePreviewView.fromJson(v) },
            )
        }
    }
}
