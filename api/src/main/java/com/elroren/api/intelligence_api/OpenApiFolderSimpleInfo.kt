/*
 * Holds a folder summary whose properties are all nullable and default to null. fromJson reads
 * each snake_case key into its property, and toJson writes the same keys back. The two methods
 * must stay in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class OpenApiFolderSimpleInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val workspaceId: String? = null,
    val creatorUserId: String? = null,
    val parentFolderId: String? = null,
    val childrenCount: Double? = null,
    val folderType: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "id" to bamValueOrNull(this.id),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "workspace_id" to bamValueOrNull(this.workspaceId),
        "creator_user_id" to bamValueOrNull(this.creatorUserId),
        "parent_folder_id" to bamValueOrNull(this.parentFolderId),
        "children_count" to bamValueOrNull(this.childrenCount),
        "folder_type" to bamValueOrNull(this.folderType),
    )

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiFolderSimpleInfo? {
            // A null object gives a null result instead of an empty OpenApiFolderSimpleInfo with
            // every field left at its null default.
            if (json === null) return null
            return OpenApiFolderSimpleInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                workspaceId = readString(json.fields["workspace_id"]),
                creatorUserId = readString(json.fields["creator_user_id"]),
                parentFolderId = readString(json.fields["parent_folder_id"]),
                childrenCount = readDouble(json.fields["children_count"]),
                folderType = readString(json.fields["folder_type"]),
            )
        }
    }
}
