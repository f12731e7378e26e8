/*
 * Maps order refund and chargeback states to numeric wire codes and back; fromJson compares the
 * wire text of the incoming value against each entry's code.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonOrderReverseStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    RefundProcessing(BamValue.NumberValue(1.0)),
    RefundSuccess(BamValue.NumberValue(2.0)),
    RefundFailed(BamValue.NumberValue(3.0)),
    /**
     * Codes jump from 3 to 11, so a wire value such as 4 matches no entry and fromJson returns
     * null.
     */
    Chargeback(BamValue.NumberValue(11.0)),
    ChargebackReverse(BamValue.NumberValue(12.0));

    companion object {
        fun fromJson(value: BamValue?): CommonOrderReverseStatus? {
            val json = value ?: return null
            val wire = getWireText(json)
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
