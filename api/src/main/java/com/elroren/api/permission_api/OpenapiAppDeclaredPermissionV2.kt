/*
 * Holds three optional lists of permission strings for the workspace, account and enterprise
 * scopes, and converts them to and from a BamValue object. toJson and fromJson use the same three
 * snake_case keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenapiAppDeclaredPermissionV2(
    public val workspacePermission: List<String>? = null,
    public val accountPermission: List<String>? = null,
    public val enterprisePermission: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Each key string must match its counterpart in fromJson, or that field is lost when the value
     * is read back.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_permission" to bamValueOrNull(workspacePermission),
        "account_permission" to bamValueOrNull(accountPermission),
        "enterprise_permission" to bamValueOrNull(enterprisePermission),
    )

    public companion object {
        // A null input returns null instead of an empty instance; otherwise each list element is
        // read with readString.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiAppDeclaredPermissionV2? = json?.let {
            OpenapiAppDeclaredPermissionV2(
                workspacePermission = readList(it.fields["workspace_permission"]) { listValue -> readString(listValue) },
                accountPermission = readList(it.fields["account_permission"]) { listValue -> readString(listValue) },
                enterprisePermission = readList(it.fields["enterprise_permission"]) { listValue -> readString(listValue) },
            )
        }
    }
}
