/*
 * Carries the resource_type and resource_id of a collaborator invitation being rejected,
 * converting to and from a BamValue object with matching keys in toJson and fromJson.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiRejectCollaboratorInvitationRequest(
    val resourceType: Double? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_type" to bamValueOrNull(resourceType),
            "resource_id" to bamValueOrNull(resourceId),
        )

    companion object {
        // Returns null only for a null json; resource_type goes through readDouble because the
        // property is a Double.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiRejectCollaboratorInvitationRequest? =
            json?.let {
                PermissionApiRejectCollaboratorInvitationRequest(
                    resourceType = readDouble(it.fields["resource_type"]),
                    resourceId = readString(it.fields["resource_id"]),
                )
            }
    }
}
