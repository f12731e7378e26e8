/*
 * Decodes a highlight-type number into its constant. 0 maps to None, and fromJson returns null for
 * any other unmatched value, so null and None differ.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonHighLightType(override val wireValue: BamValue) : BamWireEnum {
  None(BamValue.NumberValue(0.0)),
  GoogleNLP(BamValue.NumberValue(1.0)),
  ToutiaoWiki(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonHighLightType? {
      return CopilotCommonHighLightType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
