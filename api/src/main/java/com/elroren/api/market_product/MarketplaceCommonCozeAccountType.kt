/*
 * Gives each account type a numeric wire value; fromJson finds the entry whose wire text equals
 * the given value's.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
  /**
   * Unknown is an ordinary entry for 0, not a fallback, so unmatched input still returns null.
   */
  Unknown(BamValue.NumberValue(0.0)),
  Organization(BamValue.NumberValue(1.0)),
  Personal(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): MarketplaceCommonCozeAccountType? {
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
