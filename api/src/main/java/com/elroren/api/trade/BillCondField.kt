/*
 * Maps which resource point usage a condition checks, total or current month, to numeric wire
 * values and back.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillCondField(override val wireValue: BamValue) : BamWireEnum {
    TotalResourcePointUsage(BamValue.NumberValue(1.0)),
    CurrentMonthResourcePointUsage(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Any unrecognized value, or a null one, gives null.
         */
        fun fromJson(value: BamValue?): BillCondField? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
