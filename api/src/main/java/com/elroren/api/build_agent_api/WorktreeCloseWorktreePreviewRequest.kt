/*
 * Request that names a project and one of its worktrees. It is written to a BamValue object under
 * project_id and worktree_name and read back from those keys. Both properties default to null, so
 * a caller may build it with either one set alone.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class WorktreeCloseWorktreePreviewRequest(
    public val projectId: String? = null,
    public val worktreeName: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this.projectId),
        "worktree_name" to bamValueOrNull(this.worktreeName)
    )

    public companion object {
        // Returns null for a null object; otherwise each property is read from its snake_case key,
        // which mirrors the names toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): WorktreeCloseWorktreePreviewRequest? {
            if (json == null) {
                return null
            }

            return WorktreeCloseWorktreePreviewRequest(
                projectId = readString(json.fields["project_id"]),
                worktreeName = readString(json.fields["worktree_name"])
            )
        }
    }
}
