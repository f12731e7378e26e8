/*
 * Converts an upload request to and from a BamValue object. fromJson reads each wire key into a
 * nullable property, and toJson writes the same three keys back, so both methods must use
 * identical key strings for data to round-trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Because this data class holds a ByteArray, its generated equals and hashCode compare body by
 * array reference, not by contents.
 */
data class StorageUploadStorageFileRequest(
    val bucketId: String? = null,
    val contentType: String? = null,
    val body: ByteArray? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageUploadStorageFileRequest? {
            if (json == null) return null
            return StorageUploadStorageFileRequest(
                bucketId = readString(json.fields["bucket_id"]),
                contentType = readString(json.fields["Content-Type"]),
                body = readBinary(json.fields["body"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // The keys mix snake_case with the header-style "Content-Type", and fromJson expects that
        // exact spelling.
        return bamObject(
            "bucket_id" to bamValueOrNull(bucketId),
            "Content-Type" to bamValueOrNull(contentType),
            "body" to bamValueOrNull(body),
        )
    }
}
