/*
 * Names a bucket and a list of rename entries, converting both to and from JSON under bucket_id
 * and rename_list.
 */
package com.elroren.api.ide_api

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "rename_list" to bamValueOrNull(renameList),
    )

    companion object {
        // A null object gives null, not a request with both fields unset.
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileRenameRequest? = if (json == null) {
            null
        } else {
            StorageStorageFileRenameRequest(
                bucketId = readString(json.fields["bucket_id"]),
                renameList = readList(json.fields["rename_list"]) { readObject(it, StorageFileRename.Companion::fromJson) },
            )
        }
    }
}
