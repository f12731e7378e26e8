/*
 * Holds the result of applying to join a project through an invitation, and converts it to and
 * from a BAM object keyed by snake_case names. toJson writes each of the five properties under its
 * key, and the companion fromJson reads the same keys back. A value therefore round-trips only
 * while both sides keep their key strings in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectJoinApplyJoinProjectData(
    /**
     * Whether the user is already a member of the project
     */
    public val alreadyMember: Boolean? = null,
    /**
     * Whether the user has already applied to join
     */
    public val alreadyApplied: Boolean? = null,
    public val linkStatus: Double? = null,
    public val targetType: CommonCollaborationTargetType? = null,
    /**
     * User's workspace ID
     */
    public val workspaceId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = `bamObject`(
        "already_member" to bamValueOrNull(alreadyMember),
        "already_applied" to bamValueOrNull(alreadyApplied),
        "link_status" to bamValueOrNull(linkStatus),
        "target_type" to bamValueOrNull(targetType),
        "workspace_id" to bamValueOrNull(workspaceId),
    )

    public companion object {
        // Returns null only for a null object. Otherwise each property comes from its own reader,
        // and targetType passes the raw field to CommonCollaborationTargetType.fromJson instead of
        // a primitive reader.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinApplyJoinProjectData? {
            if(json == null) return null
            return ProjectJoinApplyJoinProjectData(
                `alreadyMember` = `readBoolean`(json.fields["already_member"]),
                `alreadyApplied` = `readBoolean`(json.fields["already_applied"]),
                `linkStatus` = `readDouble`(json.fields["link_status"]),
                `targetType` = CommonCollaborationTargetType.fromJson(json.fields["target_type"]),
                `workspaceId` = `readString`(json.fields["workspace_id"]),
            )
        }
    }
}
