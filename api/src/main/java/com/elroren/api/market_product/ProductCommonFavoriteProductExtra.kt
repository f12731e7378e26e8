/*
 * Maps a favorited product's extra data to and from a BamValue object. toJson and the companion
 * fromJson use the same snake_case keys, so a round trip keeps each field. Nested status,
 * availability and commercial settings are written by bamValueOrNull and read back by their own
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

public data class ProductCommonFavoriteProductExtra(
  public val productId: String? = null,
  public val productStatus: ProductCommonProductStatus? = null,
  public val productAvailability: ProductCommonProductAvailability? = null,
  public val commercialSetting: ProductCommonCommercialSetting? = null,
) : BamJsonSerializable {
  /**
   * productId is a String in Kotlin but is written with the int64 helper, and fromJson reads it
   * back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_id" to bamInt64NumberOrNull(productId),
    "product_status" to bamValueOrNull(productStatus),
    "product_availability" to bamValueOrNull(productAvailability),
    "commercial_setting" to bamValueOrNull(commercialSetting),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonFavoriteProductExtra? {
      // A null input gives null. Any non-null object still yields an instance, even if it has none
      // of the four keys.
      if (json == null) {
        return null
      }
      return ProductCommonFavoriteProductExtra(
        productId = readInt64(json.fields["product_id"]),
        productStatus = ProductCommonProductStatus.fromJson(json.fields["product_status"]),
        productAvailability = readObject(json.fields["product_availability"], ProductCommonProductAvailability::fromJson),
        commercialSetting = readObject(json.fields["commercial_setting"], ProductCommonCommercialSetting::fromJson),
      )
    }
  }
}
