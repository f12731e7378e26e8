/*
 * Converts one entry of a batch organization-people removal request to and from a BAM object
 * value. Each entry pairs a user_id with an organization_id and a receiver. fromJson and toJson
 * use the same snake_case keys, so renaming a key in one method needs the same change in the
 * other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiBatchRemoveOrganizationPeopleRequestRemoveUserList(
  val userId: String? = null,
  val organizationId: String? = null,
  val receiver: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchRemoveOrganizationPeopleRequestRemoveUserList? {
      if (json == null) return null
      // The arguments are passed by position, so any reordering of the constructor's parameters
      // must be matched here.
      return OpenapiBatchRemoveOrganizationPeopleRequestRemoveUserList(
          readString(json.fields["user_id"]),
          readString(json.fields["organization_id"]),
          readString(json.fields["receiver"]))
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to bamValueOrNull(userId),
    "organization_id" to bamValueOrNull(organizationId),
    "receiver" to bamValueOrNull(receiver),
  )
}
