/*
 * Maps product source codes, carried as BamValue numbers, to enum entries and back through
 * wireValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonUserProductSource(override val wireValue: BamValue) : BamWireEnum {
  Listed(BamValue.NumberValue(1.0)),
  Used(BamValue.NumberValue(2.0)),
  Viewed(BamValue.NumberValue(3.0)),
  Favorite(BamValue.NumberValue(4.0)),
  Like(BamValue.NumberValue(5.0));

  companion object {
    /**
     * Compares wire text rather than the BamValue objects themselves; firstOrNull yields null for
     * any code without an entry.
     */
    fun fromJson(value: BamValue?): ProductCommonUserProductSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }

  }
}
