/*
 * Converts a product material's name and icon URL to and from a BAM JSON object under the keys
 * name and icon_url.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @suppress
 */
data class PublicApiProductMaterial(
  val name: String? = null,
  val iconUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "icon_url" to bamValueOrNull(iconUrl),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiProductMaterial? {
      // fromJson returns null for a null object; otherwise each field goes to readString.
      val obj = json ?: return null
      return PublicApiProductMaterial(
        readString(obj.fields["name"]),
        readString(obj.fields["icon_url"]),
      )
    }
  }
}
