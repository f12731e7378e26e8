/*
 * Maps the numeric condition-field code, 1 or 2, to total or current-month resource point usage;
 * fromJson returns null when no constant's wire text matches.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCondField(override val wireValue: BamValue) : BamWireEnum {
    TotalResourcePointUsage(BamValue.NumberValue(1.0)),
    CurrentMonthResourcePointUsage(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BillCondField? = BillCondField.values().firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
