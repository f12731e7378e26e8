/*
 * Describes a permission scope as an optional workspace permission plus an optional account
 * permission. Each is written under its own snake_case key and rebuilt by that type's fromJson on
 * read.
 */
package com.elroren.api.permission_api

public data class OpenapiScope(
  public val workspacePermission: OpenapiWorkspacePermission1? = null,
  public val accountPermission: OpenapiAccountPermission1? = null,
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "workspace_permission" to com.elroren.api.bamValueOrNull(workspacePermission),
    "account_permission" to com.elroren.api.bamValueOrNull(accountPermission),
  )

  public companion object {
    // A null object returns null; each nested field is decoded separately by readObject with its
    // own type's fromJson.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OpenapiScope? = json?.let {
      OpenapiScope(
        workspacePermission = com.elroren.api.readObject(json.fields["workspace_permission"]) { value ->
            OpenapiWorkspacePermission1.fromJson(value)
        },
        accountPermission = com.elroren.api.readObject(json.fields["account_permission"]) { value ->
            OpenapiAccountPermission1.fromJson(value)
        },
      )
    }
  }
}
