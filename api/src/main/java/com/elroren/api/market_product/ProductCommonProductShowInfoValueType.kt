/*
 * Tells how the value of a product info item is typed: Text is wire number 1 and Link is wire
 * number 2.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 商品信息 value 的类型 */
enum class ProductCommonProductShowInfoValueType(override val wireValue: BamValue) : BamWireEnum {
  Text(BamValue.NumberValue(1.0)),
  Link(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonProductShowInfoValueType? {
      val wire = value?.getWireText()
      // Unmatched wire text, such as that of 3, returns null.
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
