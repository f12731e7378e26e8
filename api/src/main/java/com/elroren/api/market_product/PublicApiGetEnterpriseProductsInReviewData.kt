/*
 * Holds one cursor-style page of products, with a has_more flag and a next_cursor string, and
 * converts it to and from a BAM JSON object. The keys written by toJson match the keys read by
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetEnterpriseProductsInReviewData(
  val products: List<PublicApiProductInfo>? = null,
  val hasMore: Boolean? = null,
  val nextCursor: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "products" to bamValueOrNull(products),
    "has_more" to bamValueOrNull(hasMore),
    "next_cursor" to bamValueOrNull(nextCursor),
  )

  companion object {
    // Null input gives null. Each list element is unwrapped with readObject before
    // PublicApiProductInfo.fromJson parses it. hasMore and nextCursor are read directly from their
    // fields.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEnterpriseProductsInReviewData? =
      if (json == null) null else PublicApiGetEnterpriseProductsInReviewData(
        products = readList(json.fields["products"]) { readObject(it) { PublicApiProductInfo.Companion.fromJson(it) } },
        hasMore = readBoolean(json.fields["has_more"]),
        nextCursor = readString(json.fields["next_cursor"]),
      )
  }
}
