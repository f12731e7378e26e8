/*
 * Builds the request body that revokes an application's authorized permission, identified by
 * authorization type, appid and organization ID; toJson and fromJson map these three properties to
 * snake_case keys and back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All three properties default to null, so an instance can be built with only the fields a caller
 * has.
 */
data class RevokeAppAuthorizedPermissionRequest2(
    /**
     * The type of authorization for the application.
     * @see OpenapiAuthorizationType
     */
    val authorizationType: OpenapiAuthorizationType? = null,
    /**
     * The appid of the application.
     */
    val appid: String? = null,
    /**
     * The organization ID.
     */
    val organizationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "authorization_type" to bamValueOrNull(authorizationType),
        "appid" to bamValueOrNull(appid),
        "organization_id" to bamValueOrNull(organizationId),
    )

    companion object {
        // Unlike the two string fields, authorization_type is handed straight to
        // OpenapiAuthorizationType.fromJson rather than to a read helper.
        fun fromJson(json: BamValue.ObjectValue?): RevokeAppAuthorizedPermissionRequest2? {
            if (json == null) {
                return null
            }
            return RevokeAppAuthorizedPermissionRequest2(
                authorizationType = OpenapiAuthorizationType.fromJson(json.fields["authorization_type"]),
                appid = readString(json.fields["appid"]),
                organizationId = readString(json.fields["organization_id"]),
            )
        }
    }
}
