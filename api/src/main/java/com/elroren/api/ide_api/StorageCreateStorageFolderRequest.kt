/*
 * Describes a request to create a folder in a bucket, given a bucket id and a folder name, and
 * maps it to and from a BAM object under the keys bucket_id and folder_name.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageCreateStorageFolderRequest(
    val bucketId: String? = null,
    val folderName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bucketId.bamValueOrNull(),
        "folder_name" to folderName.bamValueOrNull(),
    )

    companion object {
        // Null input returns null; otherwise each field is read on its own from the fields map.
        fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageFolderRequest? {
            if (json == null) return null
            val map = json.fields
            return StorageCreateStorageFolderRequest(
                bucketId = readString(map["bucket_id"]),
                folderName = readString(map["folder_name"]),
            )
        }
    }
}
