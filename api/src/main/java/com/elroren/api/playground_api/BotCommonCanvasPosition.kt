/*
 * Holds an optional width, height, left and top as doubles, converting them to and from an object
 * keyed by those four names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class BotCommonCanvasPosition(
  public val width: Double? = null,
  public val height: Double? = null,
  public val left: Double? = null,
  public val top: Double? = null,
) : BamJsonSerializable {
  /**
   * All four keys are always handed to bamObject, whether or not the property is set.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "width" to width.bamValueOrNull(),
      "height" to height.bamValueOrNull(),
      "left" to left.bamValueOrNull(),
      "top" to top.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotCommonCanvasPosition? {
      // A null object yields null rather than an all-null position; missing keys are left to
      // readDouble.
      if (json == null) return null
      return BotCommonCanvasPosition(
          width = json.fields["width"].readDouble(),
          height = json.fields["height"].readDouble(),
          left = json.fields["left"].readDouble(),
          top = json.fields["top"].readDouble()
      )
    }
  }
}
