/*
 * Describes the request to generate a project join link, giving the project and workspace IDs, and
 * converts it to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProjectJoinGenProjectJoinLinkRequest(
    /**
     * Claw project ID
     */
    public val projectId: String? = null,
    /**
     * Workspace ID
     */
    public val workspaceId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is a String in Kotlin, but it is written with bamInt64NumberOrNull and read back
     * with readInt64. workspaceId uses the plain string helpers, so the two IDs go through
     * different encoders.
     */
    public override fun toJson(): BamValue.ObjectValue = `bamObject`(
        "project_id" to bamInt64NumberOrNull(projectId),
        "workspace_id" to bamValueOrNull(workspaceId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinGenProjectJoinLinkRequest? {
            if(json == null) return null
            return ProjectJoinGenProjectJoinLinkRequest(
                `projectId` = `readInt64`(json.fields["project_id"]),
                `workspaceId` = `readString`(json.fields["workspace_id"]),
            )
        }
    }
}
