/*
 * Holds a workspace permission entry made of an option number, a list of workspace ids and a list
 * of nested resource permissions, and converts it to and from a BamValue object. toJson and
 * fromJson use the same snake_case keys. fromJson rebuilds each permission_list element through
 * OpenapiWorkspaceResourcePermission.fromJson, so that type's own key handling decides what each
 * element holds.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * typed openapiWorkspacePermission.
 */
data class OpenapiWorkspacePermission(
      val option: Double? = null,
      val workspaceIdList: List<String>? = null,
      val permissionList: List<OpenapiWorkspaceResourcePermission>? = null,
 ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "option" to bamValueOrNull(option),
        "workspace_id_list" to bamValueOrNull(workspaceIdList),
        "permission_list" to bamValueOrNull(permissionList),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiWorkspacePermission? {
            if (json == null) return null
            // Nested entries go through readObject and then
            // OpenapiWorkspaceResourcePermission.fromJson, unlike workspace ids, which are read as
            // plain strings.
            return OpenapiWorkspacePermission(
                option = readDouble(json.fields["option"]),
                workspaceIdList = readList(json.fields["workspace_id_list"]) { readString(it) },
                permissionList = readList(json.fields["permission_list"]) { item -> readObject(item) { v -> OpenapiWorkspaceResourcePermission.fromJson(v) } },
            )
        }
    }
}
