/*
 * Models a single-invitee request with the same shape as the batch request, but with one
 * invitee_user_id string instead of a list. toJson writes it and fromJson parses it back through
 * the shared resource identifier.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

// Request body for creating a collaborator invitation
data class PermissionApiCreateCollaboratorInvitationRequest(
    val resource: PermissionApiCollaboratorResourceIdentifier? = null,
    val inviteeUserId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource" to bamValueOrNull(this.resource),
        "invitee_user_id" to bamValueOrNull(this.inviteeUserId),
    )

    companion object {
        // A null json gives null, but an object lacking keys still yields a request; readObject
        // hands the nested resource to its own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiCreateCollaboratorInvitationRequest? = if (json == null) null else PermissionApiCreateCollaboratorInvitationRequest(
            resource = readObject(json.fields["resource"]) { value -> PermissionApiCollaboratorResourceIdentifier.fromJson(value) },
            inviteeUserId = readString(json.fields["invitee_user_id"]),
        )
    }
}
