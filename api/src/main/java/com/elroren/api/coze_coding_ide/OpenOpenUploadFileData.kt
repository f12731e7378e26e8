/*
 * Carries the result of an upload, the stored object key and its URL, serialized to and from a BAM
 * object under object_key and url.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenOpenUploadFileData(
  val objectKey: String? = null,
  val url: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "object_key" to objectKey.bamValueOrNull(),
    "url" to url.bamValueOrNull(),
  )

  companion object {
    // A null input returns null; otherwise each field is read on its own as a string.
    fun fromJson(json: BamValue.ObjectValue?): OpenOpenUploadFileData? = json?.let {
      OpenOpenUploadFileData(
        objectKey = it.fields["object_key"].readString(),
        url = it.fields["url"].readString(),
      )
    }
  }
}
