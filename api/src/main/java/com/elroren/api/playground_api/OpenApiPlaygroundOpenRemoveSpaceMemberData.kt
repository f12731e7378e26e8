/*
 * Holds the outcome of removing workspace members as three lists of user ids, and maps it to and
 * from a BamValue object with snake_case keys. fromJson reads each list element through
 * readString, and toJson writes the three fields under the same keys. This is the nested data of
 * the remove-member response.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenApiPlaygroundOpenRemoveSpaceMemberData(
  // List of successfully deleted users
  val removedSuccessUserIds: List<String>? = null,
  // List of users not in the workspace
  val notInWorkspaceUserIds: List<String>? = null,
  // List of owner users that cannot be removed
  val ownerNotSupportRemoveUserIds: List<String>? = null
) : BamJsonSerializable {
  /**
   * The camelCase property names map to snake_case keys; fromJson below must use the same three
   * strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "removed_success_user_ids" to bamValueOrNull(removedSuccessUserIds),
        "not_in_workspace_user_ids" to bamValueOrNull(notInWorkspaceUserIds),
        "owner_not_support_remove_user_ids" to bamValueOrNull(ownerNotSupportRemoveUserIds)
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenRemoveSpaceMemberData? {
      if (json == null) return null
      return OpenApiPlaygroundOpenRemoveSpaceMemberData(
        removedSuccessUserIds = readList(json.fields["removed_success_user_ids"]) { readString(it) },
        notInWorkspaceUserIds = readList(json.fields["not_in_workspace_user_ids"]) { readString(it) },
        ownerNotSupportRemoveUserIds = readList(json.fields["owner_not_support_remove_user_ids"]) { readString(it) }
      )
    }
  }
}
