/*
 * Names what to delete inside one bucket: a list of folder names and a list of object names, both
 * written under snake_case keys by toJson and rebuilt by fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageDeleteStorageFileRequest(
    val bucketId: String? = null,
    val folderNameList: List<String>? = null,
    val objNameList: List<String>? = null
) : BamJsonSerializable {
    /**
     * Folders and objects are kept in separate lists, so each is written under its own key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bucketId.bamValueOrNull(),
        "folder_name_list" to folderNameList.bamValueOrNull(),
        "obj_name_list" to objNameList.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageFileRequest? = json?.let { o ->
            StorageDeleteStorageFileRequest(
                o.fields["bucket_id"].readString(),
                o.fields["folder_name_list"].readList { it.readString() },
                o.fields["obj_name_list"].readList { it.readString() }
            )
        }
    }
}
