/*
 * Holds an app authorization's two permission scopes, one for the account and one for workspaces,
 * and converts them to and from a BamValue object. Parsing hands each nested object to the
 * matching class's fromJson through readObject. Serializing passes each nested value to
 * bamValueOrNull, so each scope's field layout is set by its own class.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiAppAuthorizationInfoPermission(
    val accountPermission: OpenapiAppAuthorizationInfoPermissionAccountPermission? = null,
    val workspacePermission: OpenapiAppAuthorizationInfoPermissionWorkspacePermission? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_permission" to bamValueOrNull(accountPermission),
        "workspace_permission" to bamValueOrNull(workspacePermission),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAppAuthorizationInfoPermission? {
            // Returning null here keeps a missing permission block apart from one whose two scopes
            // are both null.
            if (json == null) return null
            return OpenapiAppAuthorizationInfoPermission(
                accountPermission = readObject(json.fields["account_permission"]) { OpenapiAppAuthorizationInfoPermissionAccountPermission.fromJson(it) },
                workspacePermission = readObject(json.fields["workspace_permission"]) { OpenapiAppAuthorizationInfoPermissionWorkspacePermission.fromJson(it) },
            )
        }
    }
}
