/*
 * Decodes message-type numbers 1 through 5. Unlike CopilotCommonCopilotRole, the numbering starts
 * at 1, so a 1 means System here but User there.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonMessageType(override val wireValue: BamValue) : BamWireEnum {
  System(BamValue.NumberValue(1.0)),
  User(BamValue.NumberValue(2.0)),
  Assistant(BamValue.NumberValue(3.0)),
  Placeholder(BamValue.NumberValue(4.0)),
  Function(BamValue.NumberValue(5.0));

  companion object {
    /**
     * Unmatched values, including 0, give null.
     */
    fun fromJson(value: BamValue?): CopilotCommonMessageType? {
      return CopilotCommonMessageType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
