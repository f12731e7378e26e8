/*
 * Quota reset cycle sent as a number, 0.0 for Forever and 1.0 for Daily; fromJson maps a received
 * value back to a constant.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonQuotaResetCycle(override val wireValue: BamValue) : BamWireEnum {
    Forever(BamValue.NumberValue(0.0)),
    Daily(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): IncentiveCommonQuotaResetCycle? {
            val target = value?.getWireText()
            // Scans entries in declaration order and returns the first text match, or null.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
