/*
 * Gives duration units from Minute to Year wire codes 1 to 6 in ascending size; fromJson resolves
 * a code back, and since no entry carries 0, an input of 0 yields null.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDurationUnitType(override val wireValue: BamValue) : BamWireEnum {
    Minute(BamValue.NumberValue(1.0)),
    Hour(BamValue.NumberValue(2.0)),
    Day(BamValue.NumberValue(3.0)),
    Week(BamValue.NumberValue(4.0)),
    Month(BamValue.NumberValue(5.0)),
    Year(BamValue.NumberValue(6.0));

    companion object {
        fun fromJson(value: BamValue?): CommonDurationUnitType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
