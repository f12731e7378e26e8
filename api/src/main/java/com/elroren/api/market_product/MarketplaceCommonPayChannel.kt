/*
 * Gives each payment channel a numeric wire value from 0 to 4, exposed through BamWireEnum and
 * read back by fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonPayChannel(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  AliPay(BamValue.NumberValue(1.0)),
  Wechat(BamValue.NumberValue(2.0)),
  Douyin(BamValue.NumberValue(3.0)),
  Apple(BamValue.NumberValue(4.0));

  companion object {
    /**
     * Matching is by wire text, so a value becomes Apple only if its text equals that of
     * NumberValue(4.0); anything unmatched gives null.
     */
    fun fromJson(value: BamValue?): MarketplaceCommonPayChannel? {
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
