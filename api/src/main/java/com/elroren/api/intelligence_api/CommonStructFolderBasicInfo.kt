/*
 * Converts a folder's basic info record to and from a BAM object with snake_case keys. toJson
 * emits all ten properties through bamValueOrNull, and the companion fromJson reads the same keys
 * back with readString and readBoolean, delegating folder_type to its type's fromJson. Both
 * methods must use identical key strings for a record to survive a round trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * createTime and updateTime are held as strings rather than time values, so this class does no
 * parsing or format checking of them.
 */
data class CommonStructFolderBasicInfo(
    val id: String? = null,
    val parentId: String? = null,
    val folderType: CommonStructFolderType? = null,
    val name: String? = null,
    val description: String? = null,
    val spaceId: String? = null,
    val creatorId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val isDeleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "parent_id" to bamValueOrNull(parentId),
        "folder_type" to bamValueOrNull(folderType),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "space_id" to bamValueOrNull(spaceId),
        "creator_id" to bamValueOrNull(creatorId),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "is_deleted" to bamValueOrNull(isDeleted),
    )

    companion object {
        // A null object gives null; otherwise an instance is always built, even when every key is
        // missing, so a non-null result does not show that any folder data was present.
        fun fromJson(json: BamValue.ObjectValue?): CommonStructFolderBasicInfo? {
            if (json == null) {
                return null
            }
            return CommonStructFolderBasicInfo(
                id = readString(json.fields["id"]),
                parentId = readString(json.fields["parent_id"]),
                folderType = CommonStructFolderType.fromJson(json.fields["folder_type"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                spaceId = readString(json.fields["space_id"]),
                creatorId = readString(json.fields["creator_id"]),
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
                isDeleted = readBoolean(json.fields["is_deleted"]),
            )
        }
    }
}
