/*
 * Gives each of the four suggest-reply modes a numeric wire value from 0 to 3.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonSuggestReplyMode(override val wireValue: BamValue) : BamWireEnum {
  WithDefaultPrompt(BamValue.NumberValue(0.0)),
  WithCustomizedPrompt(BamValue.NumberValue(1.0)),
  Disable(BamValue.NumberValue(2.0)),
  UseOriginBotMode(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonSuggestReplyMode? {
  // Scans entries in declaration order and returns the first whose wire text matches the
  // argument's, so the text of NumberValue(2.0) yields Disable; no match gives null.
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
