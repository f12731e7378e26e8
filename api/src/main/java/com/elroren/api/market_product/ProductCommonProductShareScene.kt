/*
 * Pairs the share page scene with its wire number, StoreShareBotConversation as 1 and
 * HomtShareBotConversation as 2.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 分享页类型 */
enum class ProductCommonProductShareScene(override val wireValue: BamValue) : BamWireEnum {
  StoreShareBotConversation(BamValue.NumberValue(1.0)),
  HomtShareBotConversation(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonProductShareScene? {
      val wire = value?.getWireText()
      // Comparison is by wire text, so NumberValue(2.0) selects HomtShareBotConversation, and any
      // unmatched value gives null.
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
