/*
 * Lists the display types a bill credit request can carry, each bound to a numeric wire value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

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
     * Entries are matched on wireText rather than on the BamValue itself, so NumberValue(2.0)
     * yields Operation and an unmatched value yields null.
     */
    fun fromJson(value: BamValue?): BillCreditRequestDisplayType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
