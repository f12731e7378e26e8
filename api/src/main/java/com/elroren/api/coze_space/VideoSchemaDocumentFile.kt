/*
 * Wraps one optional material file in a JSON object under the "file" key. toJson writes it, and
 * fromJson rebuilds it by passing the nested object to VideoSchemaMaterialFile.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoSchemaDocumentFile(
  val file: VideoSchemaMaterialFile? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file" to bamValueOrNull(file),
  )

  companion object {
    // Returns null only when json itself is null; any non-null object yields an instance.
    fun fromJson(json: BamValue.ObjectValue?): VideoSchemaDocumentFile? {
      if (json == null) return null
      return VideoSchemaDocumentFile(
        file = readObject(json.fields["file"]) { value -> VideoSchemaMaterialFile.fromJson(value) },
      )
    }
  }
}
