/*
 * Pairs each duration unit with a numeric wire code, rising from 1 for Minute to 6 for Year, and
 * fromJson reverses the mapping.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// 时长单位类型
enum class CommonDurationUnitType(override val wireValue: BamValue) : BamWireEnum {
    Minute(BamValue.NumberValue(1.0)),
    Hour(BamValue.NumberValue(2.0)),
    Day(BamValue.NumberValue(3.0)),
    Week(BamValue.NumberValue(4.0)),
    Month(BamValue.NumberValue(5.0)),
    Year(BamValue.NumberValue(6.0)),

    ;

    companion object {
        /**
         * There is no code 0, so 0 or any code above 6 gives null.
         */
        fun fromJson(value: BamValue?): CommonDurationUnitType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
