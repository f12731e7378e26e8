/*
 * Carries one workspace permission entry between Kotlin and the BamValue object form. toJson
 * writes three snake_case keys, and the companion fromJson reads the same keys back, so a key
 * renamed in one must be renamed in the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenapiWorkspacePermissionV2(
    public val option: Double? = null,
    public val workspaceIdList: List<String>? = null,
    public val permissionList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Both lists are written through bamValueOrNull, like option; fromJson rebuilds them as
     * List<String>? by applying readString to each element.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "option" to bamValueOrNull(option),
        "workspace_id_list" to bamValueOrNull(workspaceIdList),
        "permission_list" to bamValueOrNull(permissionList),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiWorkspacePermissionV2? {
            // A null object gives null rather than an instance whose fields are all null.
            val value = json ?: return null
            return OpenapiWorkspacePermissionV2(
                option = readDouble(value.fields["option"]),
                workspaceIdList = readList(value.fields["workspace_id_list"]) { readString(it) },
                permissionList = readList(value.fields["permission_list"]) { readString(it) },
            )
        }
    }
}
