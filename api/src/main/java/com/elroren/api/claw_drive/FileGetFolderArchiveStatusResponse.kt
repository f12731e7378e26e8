/*
 * Holds the reply to a folder archive status query: a numeric code, a message and an optional
 * FileFolderArchiveTask payload. fromJson parses the nested data object through
 * FileFolderArchiveTask.fromJson, and toJson writes it back under the same data key.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileGetFolderArchiveStatusResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: FileFolderArchiveTask? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileGetFolderArchiveStatusResponse? {
      // A null object yields a null response, not a response with every field null.
      if (json == null) return null
      return FileGetFolderArchiveStatusResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { FileFolderArchiveTask.fromJson(it) },
      )
    }
  }
}
