/*
 * Holds a request to change a storage bucket's settings: its id, public flag, file size limit and
 * allowed MIME types, plus a token. toJson and fromJson use the same keys, so the class
 * round-trips through a BAM JSON object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class SupabaseMgmtUpdateBucketRequest(
    val xCozeToken: String? = null,
    val bucketId: String? = null,
    val `public`: Boolean? = null,
    val fileSizeLimit: String? = null,
    val allowedMimeTypes: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "x-coze-token" to bamValueOrNull(xCozeToken),
    "bucket_id" to bamValueOrNull(bucketId),
    "public" to bamValueOrNull(`public`),
    "file_size_limit" to bamInt64NumberOrNull(fileSizeLimit),
    "allowed_mime_types" to bamValueOrNull(allowedMimeTypes),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateBucketRequest? {
      if (json == null) return null
      return SupabaseMgmtUpdateBucketRequest(
        xCozeToken = readString(json.fields["x-coze-token"]),
        bucketId = readString(json.fields["bucket_id"]),
        `public` = readBoolean(json.fields["public"]),
        fileSizeLimit = readInt64(json.fields["file_size_limit"]),
        allowedMimeTypes = readList(json.fields["allowed_mime_types"]) { readString(it) },
      )
    }
  }
}
