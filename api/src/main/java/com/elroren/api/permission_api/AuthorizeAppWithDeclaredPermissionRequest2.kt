/*
 * Holds an app id and an organization id as an optional-field request body, converting to and from
 * a BamValue object. toJson and fromJson use the same key names, appid and organization_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AuthorizeAppWithDeclaredPermissionRequest2(
  public val appid: String? = null,
  public val organizationId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "appid" to appid.bamValueOrNull(),
    "organization_id" to organizationId.bamValueOrNull()
  )

  public companion object {
    // A null object gives null rather than an instance whose fields are all null.
    public fun fromJson(json: BamValue.ObjectValue?): AuthorizeAppWithDeclaredPermissionRequest2? {
      if (json == null) return null
      return AuthorizeAppWithDeclaredPermissionRequest2(
        appid = (json.fields["appid"]).readString(),
        organizationId = (json.fields["organization_id"]).readString()
      )
    }
  }
}
