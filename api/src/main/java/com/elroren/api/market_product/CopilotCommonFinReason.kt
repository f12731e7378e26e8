/*
 * Decodes a finish-reason number into one of two constants through fromJson, which returns null
 * for any value whose wire text matches neither.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonFinReason(override val wireValue: BamValue) : BamWireEnum {
  Normal(BamValue.NumberValue(0.0)),
  PluginInterrupt(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonFinReason? {
      return CopilotCommonFinReason.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
