/*
 * Holds a reference to one media file as four optional strings (url, file path, file URI and md5).
 * It converts to and from a BAM object whose keys are the snake_case forms of the property names,
 * such as filePath to file_path.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoCommonRefFile(
  val url: String? = null,
  val filePath: String? = null,
  val fileUri: String? = null,
  val md5: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("url", bamValueOrNull(this.url)),
    Pair("file_path", bamValueOrNull(this.filePath)),
    Pair("file_uri", bamValueOrNull(this.fileUri)),
    Pair("md5", bamValueOrNull(this.md5))
  )

  companion object {
    // A null object returns null before any field is read; otherwise each key is read on its own
    // by readString.
    fun fromJson(json: BamValue.ObjectValue?): VideoCommonRefFile? = json?.let { current ->
      VideoCommonRefFile(
        url = readString(current.fields["url"]),
        filePath = readString(current.fields["file_path"]),
        fileUri = readString(current.fields["file_uri"]),
        md5 = readString(current.fields["md5"])
      )
    }
  }
}
