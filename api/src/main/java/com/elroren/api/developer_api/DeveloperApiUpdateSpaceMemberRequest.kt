/*
 * Holds a request to change a space member's role, identified by space id and user id, and
 * converts it to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateSpaceMemberRequest(
  val spaceId: String? = null,
  val userId: String? = null,
  val spaceRoleType: DeveloperApiSpaceRoleType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "user_id" to bamValueOrNull(userId),
    "space_role_type" to bamValueOrNull(spaceRoleType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateSpaceMemberRequest? {
      if (json == null) return null
      // Unlike the two string fields, space_role_type is decoded by
      // DeveloperApiSpaceRoleType.fromJson, which gets the raw field value, or null when the key
      // is absent.
      return DeveloperApiUpdateSpaceMemberRequest(
        spaceId = readString(json.fields["space_id"]),
        userId = readString(json.fields["user_id"]),
        spaceRoleType = DeveloperApiSpaceRoleType.fromJson(json.fields["space_role_type"]),
      )
    }
  }
}
