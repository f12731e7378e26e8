/*
 * Carries one image ratio option, a text value with width and height numbers, and converts it to
 * and from a keyed object value. toJson and fromJson use the same three keys, so an instance
 * written by one can be read back by the other.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ResourceImageRatioOption(
    public val value: String? = null,
    public val width: Double? = null,
    public val height: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "value" to bamValueOrNull(value),
      "width" to bamValueOrNull(width),
      "height" to bamValueOrNull(height),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceImageRatioOption? {
            // A null object gives back null instead of an instance whose three fields are all
            // null.
            if (json == null) return null
              val obj = json.fields
              return ResourceImageRatioOption(
                value = readString(obj["value"]),
                width = readDouble(obj["width"]),
                height = readDouble(obj["height"]),
              )
        }
    }
}
