/*
 * Carries the id of the folder to delete, mapping folderId to and from the snake_case folder_id
 * JSON key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FolderFolderDeleteRequest(
    val folderId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "folder_id" to bamValueOrNull(folderId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderDeleteRequest? {
            // A missing object gives null, while an object without folder_id gives an instance
            // whose folderId is null.
            return if (json == null) {
                null
            } else {
                FolderFolderDeleteRequest(
                    folderId = readString(json.fields["folder_id"])
                )
            }
        }
    }
}
