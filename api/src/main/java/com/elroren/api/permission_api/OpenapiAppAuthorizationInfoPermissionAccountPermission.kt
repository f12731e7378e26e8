/*
 * Wraps one optional list of permission strings, converted to and from a BamValue object under the
 * single key "permissions".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiAppAuthorizationInfoPermissionAccountPermission(
    val permissions: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "permissions" to bamValueOrNull(permissions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAppAuthorizationInfoPermissionAccountPermission? {
            // A null object gives null, which differs from a present object whose permissions list
            // is null.
            if (json == null) return null
            return OpenapiAppAuthorizationInfoPermissionAccountPermission(
                permissions = readList(json.fields["permissions"]) { readString(it) },
            )
        }
    }
}
