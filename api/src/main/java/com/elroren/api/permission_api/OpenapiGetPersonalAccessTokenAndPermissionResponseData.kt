/*
 * Converts the response that pairs a personal access token with its workspace, account, workspace
 * V2 and enterprise permissions to and from BamValue objects. toJson writes each property under a
 * snake_case key through bamValueOrNull. fromJson reads the same five keys back, handing each one
 * to the nested type's own fromJson through readObject, so renaming a key means changing both
 * methods.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiGetPersonalAccessTokenAndPermissionResponseData(
  val personalAccessToken: OpenapiPersonalAccessToken? = null,
  val workspacePermission: OpenapiWorkspacePermission? = null,
  val accountPermission: OpenapiAccountPermission? = null,
  val workspacePermissionV2: OpenapiWorkspacePermissionV2? = null,
  val enterprisePermission: OpenapiEnterprisePermission? = null,
) : BamJsonSerializable {
  /**
   * All five pairs go to bamObject whatever their values; bamValueOrNull decides how a null
   * property is encoded.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "personal_access_token" to bamValueOrNull(personalAccessToken),
    "workspace_permission" to bamValueOrNull(workspacePermission),
    "account_permission" to bamValueOrNull(accountPermission),
    "workspace_permission_v2" to bamValueOrNull(workspacePermissionV2),
    "enterprise_permission" to bamValueOrNull(enterprisePermission),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiGetPersonalAccessTokenAndPermissionResponseData? {
      // A null input gives back null, not an instance whose properties are all null.
      if (json == null) return null
      return OpenapiGetPersonalAccessTokenAndPermissionResponseData(
        personalAccessToken = json.fields["personal_access_token"].readObject { OpenapiPersonalAccessToken.fromJson(it) },
        workspacePermission = json.fields["workspace_permission"].readObject { OpenapiWorkspacePermission.fromJson(it) },
        accountPermission = json.fields["account_permission"].readObject { OpenapiAccountPermission.fromJson(it) },
        workspacePermissionV2 = json.fields["workspace_permission_v2"].readObject { OpenapiWorkspacePermissionV2.fromJson(it) },
        enterprisePermission = json.fields["enterprise_permission"].readObject { OpenapiEnterprisePermission.fromJson(it) },
      )
    }
  }
}
