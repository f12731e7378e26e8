/*
 * Converts a save-file request, a file URI and its content as strings, to and from a BamValue
 * object under the keys file_uri and file_content.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoSaveVideoCVSFileRequest(
  val fileUri: String? = null,
  val fileContent: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file_uri" to bamValueOrNull(fileUri),
    "file_content" to bamValueOrNull(fileContent)
  )

  companion object {
    // A null object gives null. Any other object has both keys read through readString.
    fun fromJson(json: BamValue.ObjectValue?): VideoSaveVideoCVSFileRequest? {
      if (json == null) return null
      return VideoSaveVideoCVSFileRequest(
        fileUri = readString(json.fields["file_uri"]),
        fileContent = readString(json.fields["file_content"])
      )
    }
  }
}
