/*
 * Decodes an intention number into its constant, with codes 1 through 8 and 1 as Default.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonIntentionType(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(1.0)),
  SearchText(BamValue.NumberValue(2.0)),
  SearchVideo(BamValue.NumberValue(3.0)),
  ComplexSearchText(BamValue.NumberValue(4.0)),
  SearchImage(BamValue.NumberValue(5.0)),
  SearchRichMedia(BamValue.NumberValue(6.0)),
  SearchRichMediaStrong(BamValue.NumberValue(7.0)),
  SearchRichMediaWeak(BamValue.NumberValue(8.0));

  companion object {
    /**
     * Returns null, not Default, when no constant's wire text matches, so any fallback has to be
     * applied by the caller.
     */
    fun fromJson(value: BamValue?): CopilotCommonIntentionType? {
      return CopilotCommonIntentionType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
