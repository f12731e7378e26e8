/*
 * Carries the same string workspace and permission lists as OpenapiWorkspacePermission1 plus a
 * numeric option, and converts them to and from a BamValue object under shared snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * typed openapiWorkspacePermission2.
 */
data class OpenapiWorkspacePermission2(
      val option: Double? = null,
      val workspaceIdList: List<String>? = null,
      val permissionList: List<String>? = null,
 ) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson below, or that field is dropped on a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "option" to bamValueOrNull(option),
        "workspace_id_list" to bamValueOrNull(workspaceIdList),
        "permission_list" to bamValueOrNull(permissionList),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiWorkspacePermission2? {
            if (json == null) return null
            // option is read with readDouble, while both lists are read element by element with
            // readString.
            return OpenapiWorkspacePermission2(
                option = readDouble(json.fields["option"]),
                workspaceIdList = readList(json.fields["workspace_id_list"]) { readString(it) },
                permissionList = readList(json.fields["permission_list"]) { readString(it) },
            )
        }
    }
}
