/*
 * Pairs a list of workspace ids with a list of permission names, both plain strings, and converts
 * them to and from a BamValue object under the workspace_id_list and permission_list keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * typed openapiWorkspacePermission1.
 */
data class OpenapiWorkspacePermission1(
      val workspaceIdList: List<String>? = null,
      val permissionList: List<String>? = null,
 ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id_list" to bamValueOrNull(workspaceIdList),
        "permission_list" to bamValueOrNull(permissionList),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiWorkspacePermission1? {
            // Only a null input yields null. For a non-null object, readList and readString are
            // left to fill the fields.
            if (json == null) return null
            return OpenapiWorkspacePermission1(
                workspaceIdList = readList(json.fields["workspace_id_list"]) { readString(it) },
                permissionList = readList(json.fields["permission_list"]) { readString(it) },
            )
        }
    }
}
