/*
 * Maps role numbers carried on the wire to named constants: each constant keeps its number as
 * wireValue, and fromJson turns an incoming value back into the constant whose wire text matches
 * it.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonCopilotRole(override val wireValue: BamValue) : BamWireEnum {
  System(BamValue.NumberValue(0.0)),
  User(BamValue.NumberValue(1.0)),
  Assistant(BamValue.NumberValue(2.0)),
  Placeholder(BamValue.NumberValue(3.0)),
  LLMOutput(BamValue.NumberValue(4.0)),
  ToolOutput(BamValue.NumberValue(5.0)),
  Function(BamValue.NumberValue(6.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonCopilotRole? {
      return CopilotCommonCopilotRole.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
