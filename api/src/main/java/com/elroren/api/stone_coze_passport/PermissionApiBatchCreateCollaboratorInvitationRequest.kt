/*
 * Converts a batch invitation request to and from a BamValue object with snake_case keys. toJson
 * writes the nested resource and the invitee id list. fromJson rebuilds the resource through
 * PermissionApiCollaboratorResourceIdentifier.fromJson and reads each list element with
 * readString.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// Request body for batch creating collaborator invitations
data class PermissionApiBatchCreateCollaboratorInvitationRequest(
    val resource: PermissionApiCollaboratorResourceIdentifier? = null,
    val inviteeUserIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * These keys must match those read in fromJson, or a serialized request won't read back
     * intact.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource" to bamValueOrNull(this.resource),
        "invitee_user_ids" to bamValueOrNull(this.inviteeUserIds),
    )

    companion object {
        // Returns null only for a null json; an object missing keys still yields a request.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiBatchCreateCollaboratorInvitationRequest? = if (json == null) null else PermissionApiBatchCreateCollaboratorInvitationRequest(
            resource = readObject(json.fields["resource"]) { value -> PermissionApiCollaboratorResourceIdentifier.fromJson(value) },
            inviteeUserIds = readList(json.fields["invitee_user_ids"]) { value -> readString(value) },
        )
    }
}
