/*
 * Carries the parameters for creating a folder and serializes them to a BAM object with snake_case
 * keys. The folder type is handled through CommonStructFolderType: bamValueOrNull takes it when
 * writing, and CommonStructFolderType.fromJson parses it when reading.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FolderFolderCreateRequest(
    /** space id */
    val spaceId: String? = null,
    /** Folder type */
    val type: CommonStructFolderType? = null,
    /** Folder name */
    val name: String? = null,
    /** Folder description */
    val description: String? = null,
    /** The parent folder ID. */
    val parentFolderId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "parent_folder_id" to bamValueOrNull(parentFolderId),
    )

    companion object {
        // Returns null for a null object. The type entry is passed as a raw BamValue to
        // CommonStructFolderType.fromJson, while every other entry goes through readString, all in
        // constructor order.
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderCreateRequest? {
            if (json == null) return null
            return FolderFolderCreateRequest(
                readString(json.fields["space_id"]),
                CommonStructFolderType.fromJson(json.fields["type"]),
                readString(json.fields["name"]),
                readString(json.fields["description"]),
                readString(json.fields["parent_folder_id"]),
            )
        }
    }
}
