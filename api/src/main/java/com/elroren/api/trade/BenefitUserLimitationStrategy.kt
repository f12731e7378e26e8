/*
 * Maps the wire values of a benefit user-limitation setting to enum entries, so a decoded number
 * resolves to its named strategy.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitUserLimitationStrategy(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Role(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    Unlimited(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches on wire text, not on the BamValue itself; text matching no entry yields null.
         */
        fun fromJson(value: BamValue?): BenefitUserLimitationStrategy? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
