/*
 * Holds a request to upload a file's bytes to a bucket, along with its name, content type and
 * expiry. It is packed into a BamValue object under snake_case keys, and every field is optional.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readString

data class StorageUploadStorageFileRPCRequest(
  val bucketId: String? = null,
  val fileName: String? = null,
  val body: ByteArray? = null,
  val contentType: String? = null,
  val expiredTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "bucket_id" to bamInt64NumberOrNull(bucketId),
      "file_name" to bamValueOrNull(fileName),
      "body" to bamValueOrNull(body),
      "content_type" to bamValueOrNull(contentType),
      "expired_time" to bamInt64NumberOrNull(expiredTime),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StorageUploadStorageFileRPCRequest? {
      if (json == null) return null
      return StorageUploadStorageFileRPCRequest(
        bucketId = json.fields["bucket_id"].readInt64(),
        fileName = json.fields["file_name"].readString(),
        body = json.fields["body"].readBinary(),
        contentType = json.fields["content_type"].readString(),
        expiredTime = json.fields["expired_time"].readInt64(),
      )
    }
  }
}
