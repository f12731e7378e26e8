/*
 * Pairs each product status with its wire number: NeverListed is 0, Listed 1, Unlisted 2 and
 * Banned 3.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 商品状态 */
enum class ProductCommonProductStatus(override val wireValue: BamValue) : BamWireEnum {
  NeverListed(BamValue.NumberValue(0.0)),
  Listed(BamValue.NumberValue(1.0)),
  Unlisted(BamValue.NumberValue(2.0)),
  Banned(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonProductStatus? {
      val wire = value?.getWireText()
      // The first entry whose wire text equals the input's is returned, so NumberValue(3.0) gives
      // Banned, and no match gives null.
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
