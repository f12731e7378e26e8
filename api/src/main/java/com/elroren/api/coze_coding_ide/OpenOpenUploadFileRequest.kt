/*
 * Models an upload request as a content type and raw bytes, stored in a BAM object under the keys
 * Content-Type and body.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class OpenOpenUploadFileRequest(
  val contentType: String? = null,
  val body: ByteArray? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Content-Type" to contentType.bamValueOrNull(),
    "body" to body.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenOpenUploadFileRequest? = json?.let {
      OpenOpenUploadFileRequest(
        contentType = it.fields["Content-Type"].readString(),
        body = it.fields["body"].readBinary(),
      )
    }
  }
}
