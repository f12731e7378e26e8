/*
 * Converts an image entry between Kotlin and a JSON object that holds a nested material file and a
 * width and height as doubles. toJson writes the three keys, and fromJson reads them back, sending
 * "file" to VideoSchemaMaterialFile.fromJson and both numbers through readDouble.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class VideoSchemaImageFile(
  val file: VideoSchemaMaterialFile? = null,
  val width: Double? = null,
  val height: Double? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file" to bamValueOrNull(file),
    "width" to bamValueOrNull(width),
    "height" to bamValueOrNull(height),
  )

  companion object {
    // A null json gives null, and any other object always yields an instance.
    fun fromJson(json: BamValue.ObjectValue?): VideoSchemaImageFile? {
      if (json == null) return null
      return VideoSchemaImageFile(
        file = readObject(json.fields["file"]) { value -> VideoSchemaMaterialFile.fromJson(value) },
        width = readDouble(json.fields["width"]),
        height = readDouble(json.fields["height"]),
      )
    }
  }
}
