/*
 * Two-state channel status sent as 0.0 or 1.0 and decoded by matching wire text.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonDistChannelStatus(override val wireValue: BamValue) : BamWireEnum {
    Disabled(BamValue.NumberValue(0.0)),
    Enabled(BamValue.NumberValue(1.0));

    companion object {
        /**
         * The first constant whose wire text equals the input's is returned; input that matches
         * nothing returns null instead of throwing.
         */
        fun fromJson(value: BamValue?): IncentiveCommonDistChannelStatus? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
