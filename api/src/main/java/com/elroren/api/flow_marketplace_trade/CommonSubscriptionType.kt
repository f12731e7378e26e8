/*
 * Maps the three subscription kinds to the wire numbers 0.0, 1.0 and 2.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubscriptionType(override val wireValue: BamValue) : BamWireEnum {
    MessageCredit(wireValue = BamValue.NumberValue(0.0)),
    PersonalPlan(wireValue = BamValue.NumberValue(1.0)),
    TeamPlan(wireValue = BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by comparing wireText forms; a value that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): CommonSubscriptionType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
