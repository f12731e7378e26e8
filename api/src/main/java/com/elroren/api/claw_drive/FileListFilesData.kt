/*
 * Wraps one page of file listing results: the files, a total count and a flag for more pages.
 * fromJson turns each element of the files array into a FileFile through readObject, and toJson
 * writes the same three keys.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileListFilesData(
  val files: List<FileFile>? = null,
  // int64 total — kept as String.
  val total: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "files" to bamValueOrNull(files),
    "total" to bamInt64NumberOrNull(total),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileListFilesData? {
      // Null input returns null before any field is read.
      if (json == null) return null
      return FileListFilesData(
          files = readList(json.fields["files"]) { item -> readObject(item) { FileFile.fromJson(it) } },
          total = readInt64(json.fields["total"]),
          hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
