/*
 * Holds an inline preview's title, its i18n_title map, an image key and a link, and maps them to
 * and from a BamValue object. The url field is a nested PublicApiInlineURL, so parsing hands that
 * field to the nested type's own parser.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/** PublicApiPreviewURLInline 内嵌预览的链接信息。 */
data class PublicApiPreviewURLInline(
  val title: String? = null,
  val i18nTitle: Map<String, BamValue>? = null,
  val imageKey: String? = null,
  val url: PublicApiInlineURL? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "title" to bamValueOrNull(title),
    "i18n_title" to bamValueOrNull(i18nTitle),
    "image_key" to bamValueOrNull(imageKey),
    "url" to bamValueOrNull(url),
  )

  companion object {
    // A null input gives null. i18n_title stays a raw map of BamValue entries through
    // readJsonObject rather than becoming strings, and url is built by
    // PublicApiInlineURL.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLInline? = json?.let { f ->
      PublicApiPreviewURLInline(
        title = f.fields["title"].readString(),
        i18nTitle = f.fields["i18n_title"].readJsonObject(),
        imageKey = f.fields["image_key"].readString(),
        url = f.fields["url"].readObject(PublicApiInlineURL.Companion::fromJson),
      )
    }
  }
}
