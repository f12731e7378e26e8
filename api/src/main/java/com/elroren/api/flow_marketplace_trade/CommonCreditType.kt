/*
 * Pairs each credit type with a numeric wire code, and fromJson maps a code back to an entry or to
 * null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCreditType(override val wireValue: BamValue) : BamWireEnum {
    Premium(BamValue.NumberValue(1.0)),
    TopUp(BamValue.NumberValue(2.0)),
    Bonus(BamValue.NumberValue(3.0)),
    /**
     * Codes skip from 3 to 100, so FreePoint has ordinal 3 but code 100.
     */
    FreePoint(BamValue.NumberValue(100.0)),
    TopUpPonit(BamValue.NumberValue(101.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonCreditType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
