/*
 * Maps the subsidy status to numeric wire codes: 0 is Disabled, 1 is Active and 2 is Expired.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class IncentiveCommonSubsidyStatus(override val wireValue: BamValue) : BamWireEnum {
    Disabled(BamValue.NumberValue(0.0)),
    Active(BamValue.NumberValue(1.0)),
    Expired(BamValue.NumberValue(2.0));
    public companion object {
        /**
         * Compares wire text rather than the BamValue itself, and returns null when no status
         * matches.
         */
        public fun fromJson(value: BamValue?): IncentiveCommonSubsidyStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
