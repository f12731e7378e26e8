/*
 * Maps three invoice types to wire codes 0 to 2 and resolves incoming values back by comparing
 * wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInvoiceType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  ElectronicNormal(BamValue.NumberValue(1.0)),
  ElectronicVatSpecial(BamValue.NumberValue(2.0));
  companion object {
    /**
     * Code 0 resolves to Unknown, while an unlisted code resolves to null.
     */
    fun fromJson(value: BamValue?): CommonInvoiceType? = CommonInvoiceType.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
