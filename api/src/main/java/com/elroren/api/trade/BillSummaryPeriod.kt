/*
 * Encodes summary periods as codes 1 to 6, which fromJson looks up by wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillSummaryPeriod(
    override val wireValue: BamValue,
) : BamWireEnum {
    Day7(BamValue.NumberValue(1.0)),
    Day30(BamValue.NumberValue(2.0)),
    Day60(BamValue.NumberValue(3.0)),
    /**
     * Day1 takes code 4, so declaration order and ordinal do not follow period length (code 1 is
     * Day7); rely only on the wire value.
     */
    Day1(BamValue.NumberValue(4.0)),
    Day90(BamValue.NumberValue(5.0)),
    Day180(BamValue.NumberValue(6.0));

    companion object {
        fun fromJson(value: BamValue?): BillSummaryPeriod? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
