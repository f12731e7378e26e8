/*
 * Holds the display fields of a featured product and maps each one to a snake_case key of a BAM
 * object. toJson and fromJson must list the same keys, so a renamed key has to change in both
 * places.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiFeaturedProduct(
  val id: String? = null,
  val reason: String? = null,
  val description: String? = null,
  val bannerUrl: String? = null,
  val buttonText: String? = null,
  val isShowPrologue: Boolean? = null,
  val prologue: String? = null,
  val bannerUrlSmall: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "reason" to bamValueOrNull(reason),
    "description" to bamValueOrNull(description),
    "banner_url" to bamValueOrNull(bannerUrl),
    "button_text" to bamValueOrNull(buttonText),
    "is_show_prologue" to bamValueOrNull(isShowPrologue),
    "prologue" to bamValueOrNull(prologue),
    "banner_url_small" to bamValueOrNull(bannerUrlSmall),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFeaturedProduct? {
      // A null object yields null; otherwise every property is read from its own key.
      return json?.let { obj ->
        PublicApiFeaturedProduct(
          id = readInt64(obj.fields["id"]),
          reason = readString(obj.fields["reason"]),
          description = readString(obj.fields["description"]),
          bannerUrl = readString(obj.fields["banner_url"]),
          buttonText = readString(obj.fields["button_text"]),
          isShowPrologue = readBoolean(obj.fields["is_show_prologue"]),
          prologue = readString(obj.fields["prologue"]),
          bannerUrlSmall = readString(obj.fields["banner_url_small"]),
        )
      }
    }
  }
}
