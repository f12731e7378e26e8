/*
 * Pairs each credit type with a wire code (1, 2, 3, 100 or 101), and fromJson maps a BamValue
 * back, returning null for any other code, such as 0 or 4.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCreditType(override val wireValue: BamValue) : BamWireEnum {
    Premium(BamValue.NumberValue(1.0)),
    TopUp(BamValue.NumberValue(2.0)),
    Bonus(BamValue.NumberValue(3.0)),
    FreePoint(BamValue.NumberValue(100.0)),
    TopUpPonit(BamValue.NumberValue(101.0));

    companion object {
        fun fromJson(value: BamValue?): CommonCreditType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
