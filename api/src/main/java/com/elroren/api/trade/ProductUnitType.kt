/*
 * Enumerates time-period units, each bound to the numeric wire value listed above, and looks one
 * up from an incoming BAM value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 单位时间（周期）
 *
 * YEAR = 1::MONTH = 2::WEEK = 3::DAY = 4::HOUR = 5::MINUTE = 6
 */
enum class ProductUnitType(override val wireValue: BamValue) : BamWireEnum {
    YEAR(BamValue.NumberValue(1.0)),
    MONTH(BamValue.NumberValue(2.0)),
    WEEK(BamValue.NumberValue(3.0)),
    DAY(BamValue.NumberValue(4.0)),
    HOUR(BamValue.NumberValue(5.0)),
    MINUTE(BamValue.NumberValue(6.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than the BamValue itself. An incoming value whose text equals
         * MONTH's gives MONTH, and an unmatched value gives null.
         */
        fun fromJson(value: BamValue?): ProductUnitType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
