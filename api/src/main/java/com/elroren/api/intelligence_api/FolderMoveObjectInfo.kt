/*
 * Names one object to move by its id and object type, and maps it to and from a JSON object with
 * the snake_case keys object_id and object_type.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FolderMoveObjectInfo(
    val objectId: String? = null,
    val objectType: FolderFolderObjectType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_id" to bamValueOrNull(objectId),
        "object_type" to bamValueOrNull(objectType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderMoveObjectInfo? = if (json == null) null else FolderMoveObjectInfo(
            objectId = readString(json.fields["object_id"]),
            objectType = FolderFolderObjectType.fromJson(json.fields["object_type"]),
        )
    }
}
