/*
 * Decodes a media search type number into its constant. 0 maps to Nothing, which is separate from
 * the null that fromJson returns for unmatched values.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonMediaSearchType(override val wireValue: BamValue) : BamWireEnum {
  Nothing(BamValue.NumberValue(0.0)),
  DouYin(BamValue.NumberValue(1.0)),
  TikTok(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonMediaSearchType? {
      return CopilotCommonMediaSearchType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
