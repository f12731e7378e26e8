/*
 * Models a request that carries up to four permission objects plus an id, a name and an x-tt-env
 * string, all optional. toJson writes each property under a fixed wire key. The companion fromJson
 * reads those same keys back and hands each nested permission object to that permission type's own
 * fromJson. A value survives a round trip only while both methods agree on every key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can set any subset of them and the constructor
 * requires none.
 */
data class UpdatePersonalAccessTokenAndPermissionRequest2(
    val workspacePermission: OpenapiWorkspacePermission? = null,
    val accountPermission: OpenapiAccountPermission? = null,
    val workspacePermissionV2: OpenapiWorkspacePermissionV2? = null,
    val enterprisePermission: OpenapiEnterprisePermission? = null,
    val id: String? = null,
    val name: String? = null,
    val xTtEnv: String? = null,
) : BamJsonSerializable {

    /**
     * Keys here must stay identical to the ones read in fromJson, or a value written by toJson
     * will not be read back. Note that x-tt-env is hyphenated, unlike the snake_case permission
     * keys.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_permission" to bamValueOrNull(workspacePermission),
            "account_permission" to bamValueOrNull(accountPermission),
            "workspace_permission_v2" to bamValueOrNull(workspacePermissionV2),
            "enterprise_permission" to bamValueOrNull(enterprisePermission),
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "x-tt-env" to bamValueOrNull(xTtEnv),
        )
    }

    companion object {
        /**
         * A null object yields null rather than an empty request. Otherwise each key is looked up
         * in fields and decoded on its own, so each property depends only on its own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): UpdatePersonalAccessTokenAndPermissionRequest2? {
            if (json == null) return null

            return UpdatePersonalAccessTokenAndPermissionRequest2(
                workspacePermission = json.fields["workspace_permission"].readObject(
                    decode = OpenapiWorkspacePermission::fromJson,
                ),
                accountPermission = json.fields["account_permission"].readObject(
                    decode = OpenapiAccountPermission::fromJson,
                ),
                workspacePermissionV2 = json.fields["workspace_permission_v2"].readObject(
                    decode = OpenapiWorkspacePermissionV2::fromJson,
                ),
                enterprisePermission = json.fields["enterprise_permission"].readObject(
                    decode = OpenapiEnterprisePermission::fromJson,
                ),
                id = json.fields["id"].readString(),
                name = json.fields["name"].readString(),
                xTtEnv = json.fields["x-tt-env"].readString(),
            )
        }
    }
}
