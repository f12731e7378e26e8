/*
 * Encodes statistics time units as codes 1 through 4, Day to Quarter, with no entry for 0;
 * fromJson checks each entry's wire text and yields null without a match.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillStatTimeUnit(
    override val wireValue: BamValue,
) : BamWireEnum {
    Day(BamValue.NumberValue(1.0)),
    Week(BamValue.NumberValue(2.0)),
    Month(BamValue.NumberValue(3.0)),
    Quarter(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): BillStatTimeUnit? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
