/*
 * Models a request to remove members from a project and converts it to and from a BamValue object
 * with snake_case keys, so toJson and fromJson must stay in step key for key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString
import com.elroren.api.readInt64
import com.elroren.api.bamInt64NumberOrNull

data class ProjectMemberRemoveProjectMemberRequest(
    val projectId: String? = null,
    val projectMember: List<CommonProjectMember>? = null,
    val workspaceId: String? = null
) : BamJsonSerializable {
    /**
     * projectId is a String in Kotlin, yet it is written through bamInt64NumberOrNull and read
     * back through readInt64, so project_id travels as an int64 number while workspace_id stays a
     * plain string.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "project_member" to bamValueOrNull(projectMember),
            "workspace_id" to bamValueOrNull(workspaceId)
        )

    companion object {
        // A null object gives null, and each project_member element is decoded by
        // CommonProjectMember.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMemberRemoveProjectMemberRequest? {
            json ?: return null
            return ProjectMemberRemoveProjectMemberRequest(
                projectId = readInt64(json.fields["project_id"]),
                projectMember = readList(json.fields["project_member"]) { value ->
                    readObject(value) { item -> CommonProjectMember.fromJson(item) }
                },
                workspaceId = readString(json.fields["workspace_id"])
            )
        }
    }
}
