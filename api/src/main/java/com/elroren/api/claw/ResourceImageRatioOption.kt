/*
 * Converts an image ratio option to and from a JSON object. toJson writes value, width and height
 * under keys with the same names, and fromJson reads those three keys back into a new instance.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ResourceImageRatioOption(
  val value: String? = null,
  val width: Double? = null,
  val height: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "value" to bamValueOrNull(value),
      "width" to bamValueOrNull(width),
      "height" to bamValueOrNull(height),
    )

  companion object {
    // A null object gives back null, not an instance whose properties are all null, so callers can
    // tell an absent option from an empty one.
    fun fromJson(json: BamValue.ObjectValue?): ResourceImageRatioOption? {
      if (json == null) return null


      return ResourceImageRatioOption(
        value = readString(json.fields["value"]),
        width = readDouble(json.fields["width"]),
        height = readDouble(json.fields["height"]),
      )
    }
  }
}
