/*
 * Maps the time unit wire numbers 1 to 7 to enum entries. The numbers do not follow unit length,
 * since QUARTER takes 7 after MINUTE.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonUnitType(override val wireValue: BamValue) : BamWireEnum {
    YEAR(BamValue.NumberValue(1.0)),
    MONTH(BamValue.NumberValue(2.0)),
    WEEK(BamValue.NumberValue(3.0)),
    DAY(BamValue.NumberValue(4.0)),
    HOUR(BamValue.NumberValue(5.0)),
    MINUTE(BamValue.NumberValue(6.0)),
    QUARTER(BamValue.NumberValue(7.0)),
    ;

    companion object {
        /**
         * Scans the entries in declared order and returns the first whose wire text matches, or
         * null if none does.
         */
        fun fromJson(value: BamValue?): ProductCommonUnitType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
