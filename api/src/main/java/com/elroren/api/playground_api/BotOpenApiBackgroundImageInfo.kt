/*
 * Pairs a web and a mobile background image, each a BotOpenApiBackgroundImageDetail, and converts
 * the pair to and from a BamValue object under two snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BotOpenApiBackgroundImageInfo(
  val webBackgroundImage: BotOpenApiBackgroundImageDetail? = null,
  val mobileBackgroundImage: BotOpenApiBackgroundImageDetail? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "web_background_image" to bamValueOrNull(webBackgroundImage),
    "mobile_background_image" to bamValueOrNull(mobileBackgroundImage),
  )

  companion object {
    // A null json gives null. Otherwise both keys are parsed by the same
    // BotOpenApiBackgroundImageDetail.fromJson, so the web and mobile entries share one shape.
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiBackgroundImageInfo? = json?.let {
      BotOpenApiBackgroundImageInfo(
        webBackgroundImage = it.fields["web_background_image"].readObject { value -> BotOpenApiBackgroundImageDetail.fromJson(value) },
        mobileBackgroundImage = it.fields["mobile_background_image"].readObject { value -> BotOpenApiBackgroundImageDetail.fromJson(value) },
      )
    }
  }
}
