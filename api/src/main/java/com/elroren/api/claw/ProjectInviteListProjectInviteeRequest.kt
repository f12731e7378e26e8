/*
 * Carries project_id and workspace_id for one request, with the camelCase properties mapped to
 * snake_case keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectInviteListProjectInviteeRequest(
    val projectId: String? = null,
    val workspaceId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is a String in Kotlin, but it is written through bamInt64NumberOrNull and read
     * back through readInt64, so it is handled as a 64-bit number. workspaceId goes through
     * bamValueOrNull as a string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "workspace_id" to bamValueOrNull(workspaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListProjectInviteeRequest? = json?.let {
            ProjectInviteListProjectInviteeRequest(
                projectId = readInt64(it.fields["project_id"]),
                workspaceId = readString(it.fields["workspace_id"]),
            )
        }
    }
}
