/*
 * Converts one failed entry of a batch organization-people removal response to and from a BAM
 * object value. Each entry holds a user_id, an organization_id, a failed_code and a failed_msg.
 * The response data class's list parsing builds these entries. fromJson passes the four strings by
 * position, so reordering the constructor's parameters would silently swap fields.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiBatchRemoveOrganizationPeopleResponseDataFailedList(
  val userId: String? = null,
  val organizationId: String? = null,
  val failedCode: String? = null,
  val failedMsg: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchRemoveOrganizationPeopleResponseDataFailedList? {
      if (json == null) return null
      return OpenapiBatchRemoveOrganizationPeopleResponseDataFailedList(
          readString(json.fields["user_id"]),
          readString(json.fields["organization_id"]),
          readString(json.fields["failed_code"]),
          readString(json.fields["failed_msg"]))
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to bamValueOrNull(userId),
    "organization_id" to bamValueOrNull(organizationId),
    "failed_code" to bamValueOrNull(failedCode),
    "failed_msg" to bamValueOrNull(failedMsg),
  )
}
