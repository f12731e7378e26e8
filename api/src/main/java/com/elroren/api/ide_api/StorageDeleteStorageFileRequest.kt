/*
 * Converts a storage delete request to and from a JSON object. toJson writes bucketId,
 * folderNameList and objNameList under the keys bucket_id, folder_name_list and obj_name_list, and
 * fromJson reads those same keys back. A key renamed in one method must also be renamed in the
 * other, or a round trip loses that field.
 */
package com.elroren.api.ide_api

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "folder_name_list" to bamValueOrNull(folderNameList),
        "obj_name_list" to bamValueOrNull(objNameList)
    )

    companion object {
        // A null object yields a null request, not one with every field unset. Each list element
        // is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageFileRequest? {
            if (json == null) return null
            return StorageDeleteStorageFileRequest(
                bucketId = json.fields["bucket_id"].readString(),
                folderNameList = json.fields["folder_name_list"].readList { it.readString() },
                objNameList = json.fields["obj_name_list"].readList { it.readString() }
            )
        }
    }
}
