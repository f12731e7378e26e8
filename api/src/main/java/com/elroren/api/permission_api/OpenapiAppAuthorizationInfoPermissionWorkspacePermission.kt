/*
 * Describes a workspace-scoped grant: the workspace IDs it covers and the permission strings that
 * apply to them. Both lists are converted to and from a BamValue object under the keys
 * "workspace_ids" and "permissions".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiAppAuthorizationInfoPermissionWorkspacePermission(
    val workspaceIds: List<String>? = null,
    val permissions: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_ids" to bamValueOrNull(workspaceIds),
        "permissions" to bamValueOrNull(permissions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAppAuthorizationInfoPermissionWorkspacePermission? {
            if (json == null) return null
            return OpenapiAppAuthorizationInfoPermissionWorkspacePermission(
                workspaceIds = readList(json.fields["workspace_ids"]) { readString(it) },
                permissions = readList(json.fields["permissions"]) { readString(it) },
            )
        }
    }
}
