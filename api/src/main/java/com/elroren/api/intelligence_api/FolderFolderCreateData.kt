/*
 * Holds the folder ID returned after a folder is created, and converts it to and from a BAM object
 * under the key folder_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FolderFolderCreateData(
    /** Folder ID */
    val folderId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "folder_id" to bamValueOrNull(folderId),
    )

    companion object {
        // Returns null when no object is given. Otherwise it builds the data from the folder_id
        // entry through readString.
        fun fromJson(json: BamValue.ObjectValue?): FolderFolderCreateData? {
            if (json == null) return null
            return FolderFolderCreateData(
                readString(json.fields["folder_id"]),
            )
        }
    }
}
