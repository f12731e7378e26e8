/*
 * Carries the query for whether a pending collaborator invitation exists, made of a resource type
 * and an organization id, and converts it to and from a JSON object keyed by snake_case names.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiHasPendingCollaboratorInvitationRequest(
  val resourceType: Double? = null,
  val organizationId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "resource_type" to bamValueOrNull(resourceType),
    "organization_id" to bamValueOrNull(organizationId)
  )

  companion object {
    // A null object gives a null request; otherwise each field is read back from the same key
    // toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): PermissionApiHasPendingCollaboratorInvitationRequest? = json?.let { value -> PermissionApiHasPendingCollaboratorInvitationRequest(resourceType = value.fields["resource_type"].readDouble(), organizationId = value.fields["organization_id"].readString()) }
  }
}
