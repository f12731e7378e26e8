/*
 * Lists the reasons a credit balance check can be denied, each tied to a numeric wire value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCreditBalanceDenyReason(override val wireValue: BamValue) : BamWireEnum {
    InsufficientBalance(BamValue.NumberValue(1.0)),
    FixedLimiterExceeded(BamValue.NumberValue(2.0)),
    MonthlyLimiterExceeded(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares getWireText of each entry with the input's and returns the first match, or null
         * when none matches.
         */
        fun fromJson(value: BamValue?): BillCreditBalanceDenyReason? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
