/*
 * Names how a discount is calculated, using wire codes 0, 1 and 2 with Unknown on 0; fromJson
 * returns null, not Unknown, for a code like 3.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDiscountCalculationType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Multiplication(BamValue.NumberValue(1.0)),
    Subtraction(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonDiscountCalculationType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
