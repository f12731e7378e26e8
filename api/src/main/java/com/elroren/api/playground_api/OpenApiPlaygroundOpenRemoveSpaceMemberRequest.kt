/*
 * Carries a request to remove users from a workspace and maps it to and from a BamValue object.
 * workspaceId maps to workspace_id and userIds to user_ids, and fromJson reads the list back one
 * element at a time through readString.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenApiPlaygroundOpenRemoveSpaceMemberRequest(
  // The ID of the workspace.
  val workspaceId: String? = null,
  // List of IDs of users to be deleted
  val userIds: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to bamValueOrNull(workspaceId),
        "user_ids" to bamValueOrNull(userIds)
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenRemoveSpaceMemberRequest? {
      // Null input gives a null request, not an empty one.
      if (json == null) return null
      return OpenApiPlaygroundOpenRemoveSpaceMemberRequest(
        workspaceId = readString(json.fields["workspace_id"]),
        userIds = readList(json.fields["user_ids"]) { readString(it) }
      )
    }
  }
}
