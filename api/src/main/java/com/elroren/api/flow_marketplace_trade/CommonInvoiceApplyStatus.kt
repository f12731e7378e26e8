/*
 * Maps nine invoice application states to wire codes 0 to 8 and resolves incoming values back to
 * an entry by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInvoiceApplyStatus(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Submitted(BamValue.NumberValue(1.0)),
  Accepted(BamValue.NumberValue(2.0)),
  Issuing(BamValue.NumberValue(3.0)),
  Success(BamValue.NumberValue(4.0)),
  Failed(BamValue.NumberValue(5.0)),
  Refunding(BamValue.NumberValue(6.0)),
  Refunded(BamValue.NumberValue(7.0)),
  ReIssuing(BamValue.NumberValue(8.0));
  companion object {
    /**
     * For example, NumberValue(4.0) resolves to Success, and a code with no entry resolves to
     * null.
     */
    fun fromJson(value: BamValue?): CommonInvoiceApplyStatus? = CommonInvoiceApplyStatus.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
