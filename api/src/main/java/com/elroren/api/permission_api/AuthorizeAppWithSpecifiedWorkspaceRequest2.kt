/*
 * Builds the request that names an app, an organization and a list of workspace ids. It writes
 * them under appid, workspace_list and organization_id, and reads them back under the same keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class AuthorizeAppWithSpecifiedWorkspaceRequest2(
  public val appid: String? = null,
  public val workspaceList: List<String>? = null,
  public val organizationId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "appid" to appid.bamValueOrNull(),
    "workspace_list" to workspaceList.bamValueOrNull(),
    "organization_id" to organizationId.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AuthorizeAppWithSpecifiedWorkspaceRequest2? {
      // Null input short-circuits to null, so callers must handle an absent request separately
      // from one with empty fields.
      if (json == null) return null
      // readList passes each workspace_list element through readString, which matches the
      // List<String> field that toJson writes back under the same key.
      return AuthorizeAppWithSpecifiedWorkspaceRequest2(
        appid = (json.fields["appid"]).readString(),
        workspaceList = (json.fields["workspace_list"]).readList { it.readString() },
        organizationId = (json.fields["organization_id"]).readString()
      )
    }
  }
}
