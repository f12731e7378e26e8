/*
 * Maps limitation trigger time units and Never to wire codes 0 to 7, decoding by matching wire
 * text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonLimitationTriggerUnit(override val wireValue: BamValue) : BamWireEnum {
    Never(BamValue.NumberValue(0.0)),
    Minute(BamValue.NumberValue(1.0)),
    Hour(BamValue.NumberValue(2.0)),
    Day(BamValue.NumberValue(3.0)),
    Month(BamValue.NumberValue(4.0)),
    /**
     * Codes do not follow unit length (Second is 5, after Month's 4), so neither code nor ordinal
     * sorts units by duration.
     */
    Second(BamValue.NumberValue(5.0)),
    Week(BamValue.NumberValue(6.0)),
    Year(BamValue.NumberValue(7.0));

    companion object {
        fun fromJson(value: BamValue?): CommonLimitationTriggerUnit? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
