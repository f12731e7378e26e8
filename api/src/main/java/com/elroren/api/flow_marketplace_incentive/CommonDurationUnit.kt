/*
 * Maps duration units to numeric wire codes, Minute as 1 up to Year as 6, for encoding and
 * decoding.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDurationUnit(override val wireValue: BamValue) : BamWireEnum {
    Minute(BamValue.NumberValue(1.0)),
    Hour(BamValue.NumberValue(2.0)),
    Day(BamValue.NumberValue(3.0)),
    Week(BamValue.NumberValue(4.0)),
    Month(BamValue.NumberValue(5.0)),
    Year(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Compares wire text rather than value objects, so a code that matches no entry yields
         * null.
         */
        fun fromJson(value: BamValue?): CommonDurationUnit? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
