/*
 * Holds the single share type BotConversation, sent as wire number 1, and decodes it back from
 * JSON.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 分享类型 */
enum class ProductCommonProductShareType(override val wireValue: BamValue) : BamWireEnum {
  BotConversation(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonProductShareType? {
      val wire = value?.getWireText()
      // With only one entry, this returns BotConversation when the input's wire text equals that
      // of 1, and null otherwise.
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
