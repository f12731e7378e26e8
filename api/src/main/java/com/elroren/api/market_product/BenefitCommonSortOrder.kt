/*
 * Pairs the two constants with wire codes 1 and 2.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BenefitCommonSortOrder(
  override val wireValue: BamValue,
) : BamWireEnum {
  ASC(BamValue.NumberValue(1.0)),
  DESC(BamValue.NumberValue(2.0)),
;

  companion object {
    /**
     * Matching is by wire text, so an unlisted value yields null and there is no default order.
     */
    public fun fromJson(value: BamValue?): BenefitCommonSortOrder? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
