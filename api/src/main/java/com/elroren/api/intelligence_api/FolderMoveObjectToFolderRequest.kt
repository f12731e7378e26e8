/*
 * Carries a move request: the destination folder, the folder space and the objects to move. It
 * serializes to the snake_case keys and parses the same keys back. Nested FolderMoveObjectInfo
 * entries are converted by their own toJson and fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FolderMoveObjectToFolderRequest(
    val destFolderId: String? = null,
    val folderSpaceId: String? = null,
    val moveObjects: List<FolderMoveObjectInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dest_folder_id" to bamValueOrNull(destFolderId),
        "folder_space_id" to bamValueOrNull(folderSpaceId),
        "move_objects" to bamValueOrNull(moveObjects),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderMoveObjectToFolderRequest? = if (json == null) null else FolderMoveObjectToFolderRequest(
            destFolderId = readString(json.fields["dest_folder_id"]),
            folderSpaceId = readString(json.fields["folder_space_id"]),
            moveObjects = readList(json.fields["move_objects"]) { readObject(it) { nested -> FolderMoveObjectInfo.fromJson(nested) } },
        )
    }
}
