/*
 * Maps a product's promotion tag between its numeric wire code, 1 through 4, and an enum entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Promotion tag of a product, carried on the wire as a number.
 */
public enum class ProductCommonOpTagType(override val wireValue: BamValue) : BamWireEnum {
  LimitedFree(BamValue.NumberValue(1.0)),
  MemberLimitedFree(BamValue.NumberValue(2.0)),
  LimitedDiscount(BamValue.NumberValue(3.0)),
  RecommendedPurchase(BamValue.NumberValue(4.0));

  public companion object {
    public fun fromJson(value: BamValue?): ProductCommonOpTagType? {
      val wireText = value?.let { getWireText(it) }
      // Each entry's code is matched by its wire text, so a code outside 1 to 4 gives null instead
      // of an error.
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
