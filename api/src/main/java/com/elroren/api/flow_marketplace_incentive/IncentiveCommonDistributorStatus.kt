/*
 * Distributor registration status, sent as 0.0 or 1.0 and decoded by comparing wire text.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonDistributorStatus(override val wireValue: BamValue) : BamWireEnum {
    Unregistered(BamValue.NumberValue(0.0)),
    Registered(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): IncentiveCommonDistributorStatus? {
            // The input's text is computed once here, while each entry's text is recomputed on
            // every call.
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
