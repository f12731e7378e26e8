/*
 * Holds a canvas box as width, height, left and top doubles, written by toJson and read back by
 * fromJson under the same four keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BotOpenApiCanvasPosition(
  val width: Double? = null,
  val height: Double? = null,
  val left: Double? = null,
  val top: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "width" to bamValueOrNull(width),
    "height" to bamValueOrNull(height),
    "left" to bamValueOrNull(left),
    "top" to bamValueOrNull(top),
  )

  companion object {
    // A null json yields null. Otherwise each of the four fields is read on its own with
    // readDouble, so each is filled or left null independently of the others.
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiCanvasPosition? = json?.let {
      BotOpenApiCanvasPosition(
        width = it.fields["width"].readDouble(),
        height = it.fields["height"].readDouble(),
        left = it.fields["left"].readDouble(),
        top = it.fields["top"].readDouble(),
      )
    }
  }
}
