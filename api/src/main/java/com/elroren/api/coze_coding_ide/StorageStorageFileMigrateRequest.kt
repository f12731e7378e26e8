/*
 * Converts a request to migrate storage files between Kotlin properties and a BamValue object with
 * snake_case keys. toJson writes every property, and the companion fromJson reads them back,
 * handing the action field to StorageFileAction.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can set only the fields a given
 * call needs.
 */
data class StorageStorageFileMigrateRequest(
    val bucketId: String? = null,
    val folderNameList: List<String>? = null,
    val objNameList: List<String>? = null,
    val targetFolder: String? = null,
    val action: StorageFileAction? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bucket_id" to bamValueOrNull(bucketId),
            "folder_name_list" to bamValueOrNull(folderNameList),
            "obj_name_list" to bamValueOrNull(objNameList),
            "target_folder" to bamValueOrNull(targetFolder),
            "action" to bamValueOrNull(action),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileMigrateRequest? {
            json ?: return null
            // The arguments are positional, so they must stay in the same order as the
            // constructor's properties, or values will land in the wrong fields.
            return StorageStorageFileMigrateRequest(
                readString(json.fields["bucket_id"]),
                readList(json.fields["folder_name_list"]) { value -> readString(value) },
                readList(json.fields["obj_name_list"]) { value -> readString(value) },
                readString(json.fields["target_folder"]),
                StorageFileAction.fromJson(json.fields["action"]),
            )
        }
    }
}
