/*
 * Wraps an optional featured product and its product info, converting both to and from a BAM
 * object keyed by snake_case names, with each nested part handled by that type's own toJson and
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiFeaturedInfo(
  val featuredProduct: PublicApiFeaturedProduct? = null,
  val productInfo: PublicApiProductInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "featured_product" to bamValueOrNull(featuredProduct),
    "product_info" to bamValueOrNull(productInfo),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFeaturedInfo? {
      // A null input object yields null rather than an empty instance.
      return json?.let { obj ->
        PublicApiFeaturedInfo(
          featuredProduct = readObject(obj.fields["featured_product"]) { PublicApiFeaturedProduct.fromJson(it) },
          productInfo = readObject(obj.fields["product_info"]) { PublicApiProductInfo.fromJson(it) },
        )
      }
    }
  }
}
