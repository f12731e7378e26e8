/*
 * Maps a batch listing request, which holds one optional list of listing items, to and from a
 * BamValue object under the key products.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiBatchListingProductRequest(
    val products: List<AdminApiListingProductItem>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "products" to bamValueOrNull(this.products)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiBatchListingProductRequest? {
      if (json == null) return null
      return AdminApiBatchListingProductRequest(
        products = readList(json.fields["products"]) { item -> readObject(item) { v -> AdminApiListingProductItem.fromJson(v) } }
      )
    }
  }
}
