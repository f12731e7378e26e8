/*
 * Pairs the publish mode with its wire number: OpenSource is 1 and ClosedSource is 2, and no entry
 * uses 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 商品发布形态 */
enum class ProductCommonProductPublishMode(override val wireValue: BamValue) : BamWireEnum {
  OpenSource(BamValue.NumberValue(1.0)),
  ClosedSource(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonProductPublishMode? {
      val wire = value?.getWireText()
      // Input whose wire text matches neither entry, such as that of 0, returns null.
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
