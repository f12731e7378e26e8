/*
 * Lists period types with their numeric wire codes, None as 1 up to Month as 4, and decodes
 * received values back to them.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonPeriodType(override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(1.0)),
    Day(BamValue.NumberValue(2.0)),
    Week(BamValue.NumberValue(3.0)),
    Month(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Any unmatched code gives null.
         */
        fun fromJson(value: BamValue?): CommonPeriodType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
