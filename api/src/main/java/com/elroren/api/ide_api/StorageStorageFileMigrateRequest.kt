/*
 * Describes a migrate request on folders and objects within one bucket toward targetFolder,
 * turning five properties into snake_case JSON keys and back. Both name lists are decoded element
 * by element with readString.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageStorageFileMigrateRequest(
    val bucketId: String? = null,
    val folderNameList: List<String>? = null,
    val objNameList: List<String>? = null,
    val targetFolder: String? = null,
    val action: StorageFileAction? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match those read in fromJson below; renaming one side alone would
     * drop that field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "folder_name_list" to bamValueOrNull(folderNameList),
        "obj_name_list" to bamValueOrNull(objNameList),
        "target_folder" to bamValueOrNull(targetFolder),
        "action" to bamValueOrNull(action),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileMigrateRequest? = if (json == null) {
            null
        } else {
            StorageStorageFileMigrateRequest(
                bucketId = readString(json.fields["bucket_id"]),
                folderNameList = readList(json.fields["folder_name_list"]) { readString(it) },
                objNameList = readList(json.fields["obj_name_list"]) { readString(it) },
                targetFolder = readString(json.fields["target_folder"]),
                action = StorageFileAction.fromJson(json.fields["action"]),
            )
        }
    }
}
