/*
 * Lists five bill-summary fields, each tied to a numeric wire value from 1 to 5.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCreditBillSummaryField(override val wireValue: BamValue) : BamWireEnum {
    TotalCredit(BamValue.NumberValue(1.0)),
    SummaryDetail(BamValue.NumberValue(2.0)),
    MonthlyCredit(BamValue.NumberValue(3.0)),
    FixLimiter(BamValue.NumberValue(4.0)),
    MonthlyLimiter(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Matches by wire text and returns the first matching entry, or null when none matches.
         */
        fun fromJson(value: BamValue?): BillCreditBillSummaryField? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
