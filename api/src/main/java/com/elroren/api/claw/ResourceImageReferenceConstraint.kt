/*
 * Converts an image reference constraint to and from a JSON object. The constraint holds a count
 * limit and a list of media type strings. Both directions use the snake_case keys max_count and
 * media_types for the camelCase properties.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceImageReferenceConstraint(
  val maxCount: Double? = null,
  val mediaTypes: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "max_count" to bamValueOrNull(maxCount),
      "media_types" to bamValueOrNull(mediaTypes),
    )

  companion object {
    // Null input returns null. Otherwise each element of media_types is read as a string through
    // the per-element lambda passed to readList.
    fun fromJson(json: BamValue.ObjectValue?): ResourceImageReferenceConstraint? {
      if (json == null) return null


      return ResourceImageReferenceConstraint(
        maxCount = readDouble(json.fields["max_count"]),
        mediaTypes = readList(json.fields["media_types"]) { value -> readString(value) },
      )
    }
  }
}
