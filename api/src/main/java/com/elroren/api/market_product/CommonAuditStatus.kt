/*
 * Lists audit outcomes on wire numbers 0 to 4, from Default and Pending to Approved, Rejected and
 * Abandoned.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonAuditStatus(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  Pending(BamValue.NumberValue(1.0)),
  Approved(BamValue.NumberValue(2.0)),
  Rejected(BamValue.NumberValue(3.0)),
  Abandoned(BamValue.NumberValue(4.0));

  companion object {
    /**
     * Unmatched input yields null instead of Default.
     */
    fun fromJson(value: BamValue?): CommonAuditStatus? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
