/*
 * Carries one background image's URLs, theme colour and two nested position objects, and converts
 * them to and from a BamValue object. toJson hands the nested positions to bamValueOrNull whole.
 * fromJson rebuilds them through readObject and each nested type's own fromJson. The key strings
 * in both methods must therefore stay in step.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotOpenApiBackgroundImageDetail(
  val originImageUrl: String? = null,
  val imageUrl: String? = null,
  val themeColor: String? = null,
  val gradientPosition: BotOpenApiGradientPosition? = null,
  val canvasPosition: BotOpenApiCanvasPosition? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "origin_image_url" to bamValueOrNull(originImageUrl),
    "image_url" to bamValueOrNull(imageUrl),
    "theme_color" to bamValueOrNull(themeColor),
    "gradient_position" to bamValueOrNull(gradientPosition),
    "canvas_position" to bamValueOrNull(canvasPosition),
  )

  companion object {
    // Returns null for a null json. Otherwise the string fields come from readString, and the two
    // positions come from readObject with the matching nested parser.
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiBackgroundImageDetail? = json?.let {
      BotOpenApiBackgroundImageDetail(
        originImageUrl = it.fields["origin_image_url"].readString(),
        imageUrl = it.fields["image_url"].readString(),
        themeColor = it.fields["theme_color"].readString(),
        gradientPosition = it.fields["gradient_position"].readObject { value -> BotOpenApiGradientPosition.fromJson(value) },
        canvasPosition = it.fields["canvas_position"].readObject { value -> BotOpenApiCanvasPosition.fromJson(value) },
      )
    }
  }
}
