/*
 * Names revenue confirmation codes 0 to 2, with Pending as 0; fromJson reads a BamValue back into
 * one of them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonCreditRevenueConfirmStatus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Pending(wireValue = BamValue.NumberValue(value = 0.0)),
    Confirmed(wireValue = BamValue.NumberValue(value = 1.0)),
    Voided(wireValue = BamValue.NumberValue(value = 2.0)),
    ;

    public companion object {
        /**
         * Matching compares wire texts, not ordinals or names, so code 3 gives null.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonCreditRevenueConfirmStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
