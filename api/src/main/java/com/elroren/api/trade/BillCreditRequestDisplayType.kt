/*
 * Enumerates request display types, each carried on the wire as a number. fromJson picks the entry
 * whose wire text equals that of the incoming value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCreditRequestDisplayType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  MaskedMessage(BamValue.NumberValue(1.0)),
  Operation(BamValue.NumberValue(2.0)),
  CollaborationInvocation(BamValue.NumberValue(3.0)),
  SceneLabel(BamValue.NumberValue(4.0)),
  Unavailable(BamValue.NumberValue(99.0)),
  ;

  companion object {
    /**
     * Comparing wire text means an input that matches no entry gives null rather than Unknown.
     */
    fun fromJson(value: BamValue?): BillCreditRequestDisplayType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
