/*
 * Carries the bucket id and folder name for a create-folder request, writing them to a BamValue
 * object under "bucket_id" and "folder_name" and reading those keys back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageCreateStorageFolderRequest(
    val bucketId: String? = null,
    val folderName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bucketId.bamValueOrNull(),
        "folder_name" to folderName.bamValueOrNull()
    )

    companion object {
        // A null input gives a null result rather than a request with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageFolderRequest? = json?.let { o ->
            StorageCreateStorageFolderRequest(
                o.fields["bucket_id"].readString(),
                o.fields["folder_name"].readString()
            )
        }
    }
}
