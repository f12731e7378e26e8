/*
 * Groups optional account, enterprise and workspace permissions and converts them to and from a
 * BamValue object. toJson passes each nested value to bamValueOrNull. fromJson runs each nested
 * object through readObject with that type's own fromJson, so parsing recurses into those
 * permission types.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiServicePermission(
    val accountPermission: OpenapiAccountPermission? = null,
    val enterprisePermission: OpenapiEnterprisePermission? = null,
    val workspacePermission: OpenapiWorkspacePermission2? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_permission" to bamValueOrNull(accountPermission),
        "enterprise_permission" to bamValueOrNull(enterprisePermission),
        "workspace_permission" to bamValueOrNull(workspacePermission),
    )

    companion object {
        // Returns null only for null input. The arguments are positional, so they must keep the
        // order account, enterprise, workspace.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiServicePermission? {
            if (json == null) return null
            return OpenapiServicePermission(
                readObject(json.fields["account_permission"]) { OpenapiAccountPermission.fromJson(it) },
                readObject(json.fields["enterprise_permission"]) { OpenapiEnterprisePermission.fromJson(it) },
                readObject(json.fields["workspace_permission"]) { OpenapiWorkspacePermission2.fromJson(it) },
            )
        }
    }
}
