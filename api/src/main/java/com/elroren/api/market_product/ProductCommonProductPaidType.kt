/*
 * Pairs the paid form with its wire number, Free as 0 and Paid as 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 商品付费形态 */
enum class ProductCommonProductPaidType(override val wireValue: BamValue) : BamWireEnum {
  Free(BamValue.NumberValue(0.0)),
  Paid(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonProductPaidType? {
      val wire = value?.getWireText()
      // Entries are compared by wire text, not by BamValue equality, so NumberValue(1.0) gives
      // Paid, and a value that matches no entry gives null.
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
