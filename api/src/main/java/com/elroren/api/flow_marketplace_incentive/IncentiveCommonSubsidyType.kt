/*
 * Maps the subsidy type to wire code 1 for Discount or 2 for Designated.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class IncentiveCommonSubsidyType(override val wireValue: BamValue) : BamWireEnum {
    Discount(BamValue.NumberValue(1.0)),
    Designated(BamValue.NumberValue(2.0));
    public companion object {
        /**
         * Finds the entry whose wire text equals the input's, and unmatched input gives null.
         */
        public fun fromJson(value: BamValue?): IncentiveCommonSubsidyType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
