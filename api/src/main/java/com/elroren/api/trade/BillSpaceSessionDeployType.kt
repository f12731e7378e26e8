/*
 * Lists the session deploy types with numeric wire values. fromJson picks the entry whose wire
 * text equals that of the given value, and returns null when none matches.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillSpaceSessionDeployType(
  override val wireValue: BamValue,
) : BamWireEnum {
  CozeAgent(BamValue.NumberValue(0.0)),
  LocalAgent(BamValue.NumberValue(1.0)),
  CloudAgent(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): BillSpaceSessionDeployType? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
