/*
 * Wraps a list of workspace resource permissions, moving it between a BamValue JSON object under
 * the permission_list key and a Kotlin list whose entries
 * OpenapiWorkspaceResourcePermission.fromJson builds.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiListPersonalAccessTokenSupportPermissionsResponseData(
    val permissionList: List<OpenapiWorkspaceResourcePermission>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "permission_list" to bamValueOrNull(permissionList)
    )

    companion object {
        // Returns null only when json itself is null; a present object with no permission_list key
        // still yields an instance.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListPersonalAccessTokenSupportPermissionsResponseData? {
            if (json == null) {
                return null
            }
            return OpenapiListPersonalAccessTokenSupportPermissionsResponseData(
                readList(json.fields["permission_list"]) { value ->
                    readObject(value) { OpenapiWorkspaceResourcePermission.fromJson(it) }
                }
            )
        }
    }
}
