/*
 * Holds the optional fields of an event cover and converts them to and from a BamValue object.
 * toJson writes each property under a snake_case key, and fromJson reads those same keys back into
 * the matching properties. The width, height and average lightness travel as Double; every other
 * field is a String.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EventsCover(
  val coverUrl: String? = null,
  val coverSource: String? = null,
  val width: Double? = null,
  val height: Double? = null,
  val cardType: String? = null,
  val heicUrl: String? = null,
  val avgLightness: Double? = null,
  val fontColour: String? = null,
  val articleType: String? = null,
  val coverType: String? = null,
) : BamJsonSerializable {
  /**
   * The keys here must stay identical to those read in fromJson, or a field written by one side
   * will not be found by the other.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cover_url" to bamValueOrNull(coverUrl),
    "cover_source" to bamValueOrNull(coverSource),
    "width" to bamValueOrNull(width),
    "height" to bamValueOrNull(height),
    "card_type" to bamValueOrNull(cardType),
    "heic_url" to bamValueOrNull(heicUrl),
    "avg_lightness" to bamValueOrNull(avgLightness),
    "font_colour" to bamValueOrNull(fontColour),
    "article_type" to bamValueOrNull(articleType),
    "cover_type" to bamValueOrNull(coverType),
  )

  companion object {
    // A null object yields a null cover, not a cover with every field unset.
    fun fromJson(json: BamValue.ObjectValue?): EventsCover? = json?.let {
      EventsCover(
        coverUrl = readString(it.fields["cover_url"]),
        coverSource = readString(it.fields["cover_source"]),
        width = readDouble(it.fields["width"]),
        height = readDouble(it.fields["height"]),
        cardType = readString(it.fields["card_type"]),
        heicUrl = readString(it.fields["heic_url"]),
        avgLightness = readDouble(it.fields["avg_lightness"]),
        fontColour = readString(it.fields["font_colour"]),
        articleType = readString(it.fields["article_type"]),
        coverType = readString(it.fields["cover_type"]),
      )
    }
  }
}
