/*
 * Holds an optional list of material files for an item, serialized under "files". fromJson reads
 * the list with readList and converts each element through readObject into
 * VideoSchemaMaterialFile.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoSchemaItemDetails(
  val files: List<VideoSchemaMaterialFile>? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "files" to bamValueOrNull(files),
  )

  companion object {
    // Returns null only for a null json.
    fun fromJson(json: BamValue.ObjectValue?): VideoSchemaItemDetails? {
      if (json == null) return null
      return VideoSchemaItemDetails(
        files = readList(json.fields["files"]) { value -> readObject(value) { VideoSchemaMaterialFile.fromJson(it) } },
      )
    }
  }
}
