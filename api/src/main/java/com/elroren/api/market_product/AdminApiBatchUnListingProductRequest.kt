/*
 * Carries the product ids for a batch unlisting request under the key product_ids. The ids are
 * kept as strings in Kotlin but are written and read through the int64 helpers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiBatchUnListingProductRequest(
    val productIds: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "product_ids" to bamInt64ListOrNull(this.productIds)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiBatchUnListingProductRequest? {
      if (json == null) return null
      return AdminApiBatchUnListingProductRequest(
        productIds = readList(json.fields["product_ids"]) { item -> readInt64(item) }
      )
    }
  }
}
