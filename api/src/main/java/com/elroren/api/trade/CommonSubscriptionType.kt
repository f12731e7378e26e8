/*
 * Maps the plan kind of a subscription to wire codes 0 to 2, with MessageCredit at 0.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubscriptionType(override val wireValue: BamValue) : BamWireEnum {
    MessageCredit(BamValue.NumberValue(0.0)),
    PersonalPlan(BamValue.NumberValue(1.0)),
    TeamPlan(BamValue.NumberValue(2.0)),
    ;
    companion object {
        /**
         * Matching uses wire text on both sides rather than BamValue equality, so any value with
         * an entry's text resolves to it.
         */
        fun fromJson(value: BamValue?): CommonSubscriptionType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
