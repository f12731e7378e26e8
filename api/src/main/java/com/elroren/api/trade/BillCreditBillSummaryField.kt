/*
 * Lists five summary fields, each tied to a numeric wire value that is used when it is sent or
 * parsed.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCreditBillSummaryField(
    override val wireValue: BamValue
) : BamWireEnum {
    TotalCredit(BamValue.NumberValue(1.0)),

    SummaryDetail(BamValue.NumberValue(2.0)),

    MonthlyCredit(BamValue.NumberValue(3.0)),

    FixLimiter(BamValue.NumberValue(4.0)),

    MonthlyLimiter(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): BillCreditBillSummaryField? {
            val wire = value?.getWireText()
            // Lookup compares the wire text of both values, not the entry names. For example,
            // NumberValue(3.0) resolves to MonthlyCredit, and a value that matches no entry gives
            // null.
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
