/*
 * Maps the two copilot stages to numeric wire values and back; fromJson picks the entry whose wire
 * text equals that of the incoming value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonStage(override val wireValue: BamValue) : BamWireEnum {
  Plan(BamValue.NumberValue(0.0)),
  AgentHook(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonStage? {
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
