/*
 * Request that asks for a project's worktrees, optionally narrowed by a status string. Both values
 * go into a BamValue object under project_id and status and are read back from the same keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class WorktreeListWorktreesRequest(
    public val projectId: String? = null,
    public val status: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this.projectId),
        "status" to bamValueOrNull(this.status)
    )

    public companion object {
        // Returns null when given null; otherwise the two keys are read directly into the matching
        // constructor parameters.
        public fun fromJson(json: BamValue.ObjectValue?): WorktreeListWorktreesRequest? {
            if (json == null) {
                return null
            }

            return WorktreeListWorktreesRequest(
                projectId = readString(json.fields["project_id"]),
                status = readString(json.fields["status"])
            )
        }
    }
}
