/*
 * Wraps the list of file changes that a changed-file notification carries, and converts it to and
 * from a BamValue object under the single key changes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileChangedParam(
  val changes: List<FileJsonrpcFileChange>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "changes" to bamValueOrNull(changes)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileChangedParam? {
      if (json == null) return null
      return FileJsonrpcFileChangedParam(
        changes = readList(json.fields["changes"]) { item -> readObject(item) { FileJsonrpcFileChange.fromJson(it) } }
      )
    }
  }
}
