/*
 * Describes the request to leave a project, naming the project and workspace, and maps it to and
 * from a BamValue object with the same shape and keys as the get-members request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Leave project
 */
data class ProjectMemberLeaveProjectRequest(
    /**
     * 项目ID
     */
    val projectId: String? = null,
    /**
     * 工作空间ID
     */
    val workspaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "workspace_id" to bamValueOrNull(workspaceId)
    )

    companion object {
        // projectId is read with readInt64, matching the int64 helper in toJson, though the
        // property itself is a String.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMemberLeaveProjectRequest? =
            if (json == null) null else ProjectMemberLeaveProjectRequest(
        projectId = readInt64(json.fields["project_id"]),
        workspaceId = readString(json.fields["workspace_id"])
            )
    }
}
