/*
 * Describes the request body for fetching a file's version history, with three optional
 * identifiers: file path, claw id and file URI. toJson and fromJson map them to and from the keys
 * file_path, claw_id and file_uri.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request body for getting file version history
 *
 */
data class FileGetFileVersionsRequest(
  val filePath: String? = null,
  val clawId: String? = null,
  val fileUri: String? = null,
) : BamJsonSerializable {
  /**
   * These key names must match the ones read in fromJson below, or a round trip drops the field.
   */
  override fun toJson(): ObjectValue = bamObject(
    "file_path" to bamValueOrNull(filePath),
    "claw_id" to bamValueOrNull(clawId),
    "file_uri" to bamValueOrNull(fileUri),
  )

  companion object {
    fun fromJson(json: ObjectValue?): FileGetFileVersionsRequest? {
      if (json == null) return null
      return FileGetFileVersionsRequest(
        filePath = readString(json.fields["file_path"]),
        clawId = readString(json.fields["claw_id"]),
        fileUri = readString(json.fields["file_uri"]),
      )
    }
  }
}
