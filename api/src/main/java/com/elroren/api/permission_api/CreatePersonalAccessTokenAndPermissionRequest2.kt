/*
 * Holds nine optional request fields and converts them to and from the BamValue JSON tree.
 * fromJson and toJson use the same key for each field, and the four permission fields are nested
 * objects that each type decodes and encodes itself. Every field is nullable and defaults to null,
 * so any subset can be set.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * expireAt is typed String even though it is read with readInt64 and written with
 * bamInt64NumberOrNull, while durationDay is a String handled as a plain string on both sides.
 */
data class CreatePersonalAccessTokenAndPermissionRequest2(
    val name: String? = null,
    val expireAt: String? = null,
    val durationDay: String? = null,
    val organizationId: String? = null,
    val workspacePermission: OpenapiWorkspacePermission? = null,
    val accountPermission: OpenapiAccountPermission? = null,
    val workspacePermissionV2: OpenapiWorkspacePermissionV2? = null,
    val enterprisePermission: OpenapiEnterprisePermission? = null,
    val xTtEnv: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null json gives a null result rather than an empty instance, so callers must handle
         * null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CreatePersonalAccessTokenAndPermissionRequest2? {
            if (json == null) return null
            // Keys are snake_case except x-tt-env, which keeps its hyphen. Each permission object
            // goes through readObject with that type's own fromJson. readInt64 must return String?
            // to fit expireAt.
            return CreatePersonalAccessTokenAndPermissionRequest2(
                name = readString(json.fields["name"]),
                expireAt = readInt64(json.fields["expire_at"]),
                durationDay = readString(json.fields["duration_day"]),
                organizationId = readString(json.fields["organization_id"]),
                workspacePermission = readObject(json.fields["workspace_permission"]) { OpenapiWorkspacePermission.fromJson(it) },
                accountPermission = readObject(json.fields["account_permission"]) { OpenapiAccountPermission.fromJson(it) },
                workspacePermissionV2 = readObject(json.fields["workspace_permission_v2"]) { OpenapiWorkspacePermissionV2.fromJson(it) },
                enterprisePermission = readObject(json.fields["enterprise_permission"]) { OpenapiEnterprisePermission.fromJson(it) },
                xTtEnv = readString(json.fields["x-tt-env"]),
            )
        }
    }

    /**
     * Writes the same keys fromJson reads. Only expire_at uses bamInt64NumberOrNull instead of
     * bamValueOrNull, matching the readInt64 used when reading it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "expire_at" to bamInt64NumberOrNull(expireAt),
        "duration_day" to bamValueOrNull(durationDay),
        "organization_id" to bamValueOrNull(organizationId),
        "workspace_permission" to bamValueOrNull(workspacePermission),
        "account_permission" to bamValueOrNull(accountPermission),
        "workspace_permission_v2" to bamValueOrNull(workspacePermissionV2),
        "enterprise_permission" to bamValueOrNull(enterprisePermission),
        "x-tt-env" to bamValueOrNull(xTtEnv),
    )
}
