/*
 * Pairs each discount calculation type with a numeric wire code, 0 through 2, and fromJson
 * reverses the mapping.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDiscountCalculationType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Multiplication(BamValue.NumberValue(1.0)),
    Subtraction(BamValue.NumberValue(2.0)),

    ;

    companion object {
        /**
         * Any code besides 0, 1 and 2 finds no entry and returns null.
         */
        fun fromJson(value: BamValue?): CommonDiscountCalculationType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
