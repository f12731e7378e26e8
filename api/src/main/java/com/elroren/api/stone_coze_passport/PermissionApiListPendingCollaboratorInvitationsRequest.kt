/*
 * Describes a paged request for pending collaborator invitations, filtered by resource type and
 * organization, and maps it to and from a JSON object.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiListPendingCollaboratorInvitationsRequest(
  val resourceType: Double? = null,
  val page: Double? = null,
  val size: Double? = null,
  val organizationId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "resource_type" to bamValueOrNull(resourceType),
    "page" to bamValueOrNull(page),
    "size" to bamValueOrNull(size),
    "organization_id" to bamValueOrNull(organizationId)
  )

  companion object {
    // Reads all four fields back from the keys toJson writes; a null object yields null rather
    // than a request with empty fields.
    fun fromJson(json: BamValue.ObjectValue?): PermissionApiListPendingCollaboratorInvitationsRequest? = json?.let { value -> PermissionApiListPendingCollaboratorInvitationsRequest(resourceType = value.fields["resource_type"].readDouble(), page = value.fields["page"].readDouble(), size = value.fields["size"].readDouble(), organizationId = value.fields["organization_id"].readString()) }
  }
}
