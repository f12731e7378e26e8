/*
 * Wraps a single discounted price, held as a string, and converts it to and from a BamValue object
 * under the discount_price key, using the paired int64 write and read helpers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProductDiscountInfo(
    val discountPrice: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "discount_price" to bamInt64NumberOrNull(discountPrice),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductDiscountInfo? {
      if (json == null) {
        return null
      }
      return ProductDiscountInfo(
          discountPrice = readInt64(json.fields["discount_price"]),
      )
    }
  }
}
