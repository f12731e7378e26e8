/*
 * Maps nine invoice application states to wire codes 0 to 8 and decodes a BamValue by matching
 * wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInvoiceApplyStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown is a real entry for code 0, distinct from the null that fromJson returns for codes
     * it does not recognise.
     */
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
        fun fromJson(value: BamValue?): CommonInvoiceApplyStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
