/*
 * Describes a folder move: folderId names the folder and parentFolderId the target parent, mapped
 * to the snake_case folder_id and parent_folder_id keys by toJson and the companion's fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FolderFolderMoveRequest(
    val folderId: String? = null,
    val parentFolderId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "folder_id" to bamValueOrNull(folderId),
        "parent_folder_id" to bamValueOrNull(parentFolderId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderMoveRequest? {
            // Null input yields null, and each key is read on its own, so either id can come back
            // null separately.
            return if (json == null) {
                null
            } else {
                FolderFolderMoveRequest(
                    folderId = readString(json.fields["folder_id"]),
                    parentFolderId = readString(json.fields["parent_folder_id"])
                )
            }
        }
    }
}
