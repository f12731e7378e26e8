/*
 * Maps summary-period wire codes to entries by comparing wireText.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillSummaryPeriod(override val wireValue: BamValue) : BamWireEnum {
    Day7(BamValue.NumberValue(1.0)),
    Day30(BamValue.NumberValue(2.0)),
    Day60(BamValue.NumberValue(3.0)),
    /**
     * Day1 has code 4 and comes after Day60, so codes don't follow day length and an entry's
     * ordinal differs from its wire value. Store wireValue, not ordinal.
     */
    Day1(BamValue.NumberValue(4.0)),
    Day90(BamValue.NumberValue(5.0)),
    Day180(BamValue.NumberValue(6.0));

    companion object {
        fun fromJson(value: BamValue?): BillSummaryPeriod? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
