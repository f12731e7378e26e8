/*
 * Carries an upload request (bucket, content type and raw body bytes) to and from a BamValue
 * object. The content type uses the key "Content-Type" rather than a snake_case name, so toJson
 * and fromJson must keep that exact key for a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Because body is a ByteArray, the generated equals and hashCode compare it by reference, so two
 * requests holding equal bytes are not equal.
 */
data class StorageUploadStorageFileRequest(
    val bucketId: String? = null,
    val contentType: String? = null,
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "Content-Type" to bamValueOrNull(contentType),
        "body" to bamValueOrNull(body),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageUploadStorageFileRequest? =
            json?.let {
                StorageUploadStorageFileRequest(
                    bucketId = readString(it.fields["bucket_id"]),
                    contentType = readString(it.fields["Content-Type"]),
                    body = readBinary(it.fields["body"]),
                )
            }
    }
}
