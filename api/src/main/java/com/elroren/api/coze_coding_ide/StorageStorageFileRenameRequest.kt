/*
 * Builds and parses a rename request for storage files. It holds a bucket id and a list of
 * StorageFileRename entries, and each entry is serialized as its own nested object under
 * rename_list.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageStorageFileRenameRequest(
    val bucketId: String? = null,
    val renameList: List<StorageFileRename>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bucket_id" to bamValueOrNull(bucketId),
            "rename_list" to bamValueOrNull(renameList),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileRenameRequest? {
            json ?: return null
            return StorageStorageFileRenameRequest(
                readString(json.fields["bucket_id"]),
                readList(json.fields["rename_list"]) { value ->
                    readObject(value) {
                        StorageFileRename.fromJson(it)
                    }
                },
            )
        }
    }
}
