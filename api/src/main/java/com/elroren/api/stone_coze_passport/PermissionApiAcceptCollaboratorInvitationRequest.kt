/*
 * Carries the request to accept a collaborator invitation. It converts the resource type and id to
 * and from the JSON object model under resource_type and resource_id.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiAcceptCollaboratorInvitationRequest (
    val resourceType: Double? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiAcceptCollaboratorInvitationRequest? {
            if (json == null) return null
            // resource_type is read as a Double, so a whole-number value such as 2 arrives as 2.0,
            // and comparisons against it must allow for that.
            return PermissionApiAcceptCollaboratorInvitationRequest(
                resourceType = readDouble(json.fields["resource_type"]),
                resourceId = readString(json.fields["resource_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_type" to bamValueOrNull(resourceType),
        "resource_id" to bamValueOrNull(resourceId),
    )
}
