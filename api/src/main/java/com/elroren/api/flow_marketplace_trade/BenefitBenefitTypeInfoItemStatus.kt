/*
 * Ties each benefit item status to a numeric wire code; for example, Frozen is 3.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitBenefitTypeInfoItemStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Active(BamValue.NumberValue(1.0)),
    Expired(BamValue.NumberValue(2.0)),
    Frozen(BamValue.NumberValue(3.0)),
    Refunded(BamValue.NumberValue(4.0)),
    Cancel(BamValue.NumberValue(5.0)),
    Pending(BamValue.NumberValue(6.0)),
    Invalid(BamValue.NumberValue(8.0)),
    ;

    companion object {
        /**
         * Matches on getWireText output rather than BamValue equality. It returns the first entry
         * whose text equals the input's text, or null when no entry matches.
         */
        fun fromJson(value: BamValue?): BenefitBenefitTypeInfoItemStatus? = BenefitBenefitTypeInfoItemStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
