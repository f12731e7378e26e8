/*
 * Holds a resource's width and height as optional doubles and converts them to and from a BamValue
 * object keyed "width" and "height".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class ResourceResolution(
  public val width: Double? = null,
  public val height: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "width" to bamValueOrNull(this.width),
    "height" to bamValueOrNull(this.height),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceResolution? {
      // A null object yields null rather than a resolution with both sides null; a present object
      // always yields an instance, even if both keys are absent.
      if (json == null) return null
      return ResourceResolution(
        width = readDouble(json.fields["width"]),
        height = readDouble(json.fields["height"]),
      )
    }
  }
}
