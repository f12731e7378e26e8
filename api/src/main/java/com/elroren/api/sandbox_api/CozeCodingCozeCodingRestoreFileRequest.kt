/*
 * Serializes a restore request naming a project, commit and worktree to a BamValue object with
 * snake_case keys, and rebuilds it from one in fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingRestoreFileRequest(
    val projectId: String? = null,
    val commitId: String? = null,
    val worktreeName: String? = null,
) : BamJsonSerializable {
    /**
     * Each key written here is read under the same name in fromJson; keep the two lists in step
     * when adding a field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "commit_id" to commitId.bamValueOrNull(),
        "worktree_name" to worktreeName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingRestoreFileRequest? {
            if (json == null) return null
            return CozeCodingCozeCodingRestoreFileRequest(
                projectId = readString(json.fields["project_id"]),
                commitId = readString(json.fields["commit_id"]),
                worktreeName = readString(json.fields["worktree_name"]),
            )
        }
    }
}
