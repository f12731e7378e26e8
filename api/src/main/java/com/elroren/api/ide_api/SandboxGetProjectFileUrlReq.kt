/*
 * Models a request that names a file by path, project id and worktree name. fromJson and toJson
 * map the file_path, project_id and worktree_name keys in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxGetProjectFileUrlReq(
    val filePath: String? = null,
    val projectId: String? = null,
    val worktreeName: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the whole object is null. All three fields are read as strings.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetProjectFileUrlReq? = json?.let {
            SandboxGetProjectFileUrlReq(
                filePath = it.fields["file_path"].readString(),
                projectId = it.fields["project_id"].readString(),
                worktreeName = it.fields["worktree_name"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to filePath.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
        "worktree_name" to worktreeName.bamValueOrNull(),
    )
}
