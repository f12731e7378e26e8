/*
 * Whether a distributor requires a whitelist, carried as 0.0 or 1.0 and decoded by wire-text
 * match.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonDistributorStrategy(override val wireValue: BamValue) : BamWireEnum {
    NoWhitelist(BamValue.NumberValue(0.0)),
    RequireWhitelist(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): IncentiveCommonDistributorStrategy? {
            val target = value?.getWireText()
            // Returns null for any input whose text matches neither constant, so callers must
            // handle that case.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
