/*
 * Describes a file upload request as a content type plus raw bytes, written into a BamValue object
 * by toJson and rebuilt from one by fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class PlaygroundUploadFileOpenRequest(
  val contentType: String? = null,
  val data: ByteArray? = null,
) : BamJsonSerializable {
  /**
   * Wire keys are "Content-Type" and "Data", capitalized unlike the properties; fromJson reads the
   * same keys, using readBinary for the bytes.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("Content-Type" to bamValueOrNull(contentType), "Data" to bamValueOrNull(data))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUploadFileOpenRequest? {
      if (json == null) return null
      return PlaygroundUploadFileOpenRequest(readString(json.fields["Content-Type"]), readBinary(json.fields["Data"]))
    }
  }
}
