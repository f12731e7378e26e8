/*
 * Lists why a credit balance check can be denied, each reason tied to a numeric wire code.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BillCreditBalanceDenyReason(
    override val wireValue: BamValue,
) : BamWireEnum {
    InsufficientBalance(BamValue.NumberValue(1.0)),
    FixedLimiterExceeded(BamValue.NumberValue(2.0)),
    MonthlyLimiterExceeded(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Compares wire text, so NumberValue(2.0) maps to FixedLimiterExceeded. A value with no
         * matching entry returns null.
         */
        public fun fromJson(value: BamValue?): BillCreditBalanceDenyReason? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
