/*
 * Holds a batch of listed files, a total count kept as a String and a has_more flag, converted to
 * and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileListFilesData(val files: List<FileFile>? = null, val total: String? = null, val hasMore: Boolean? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "files" to bamValueOrNull(files),
    "total" to bamInt64NumberOrNull(total),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileListFilesData? {
      if (json == null) return null
      // readList walks the raw files value, and each element is read as an object and decoded by
      // FileFile.fromJson.
      return FileListFilesData(
        files = readList(json.fields["files"]) { readObject(it) { FileFile.fromJson(it) } },
        total = readInt64(json.fields["total"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
