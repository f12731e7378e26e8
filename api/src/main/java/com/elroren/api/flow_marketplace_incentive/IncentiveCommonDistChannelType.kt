/*
 * Channel kinds carried as the numeric wire values 0.0 through 4.0; fromJson turns a received
 * value back into one of these constants.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonDistChannelType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown is an ordinary constant with value 0.0: fromJson returns it only when the input
     * matches 0.0, and returns null for unmatched input.
     */
    Unknown(BamValue.NumberValue(0.0)),
    CozeInternal(BamValue.NumberValue(1.0)),
    OfficialOps(BamValue.NumberValue(2.0)),
    SecondParty(BamValue.NumberValue(3.0)),
    External(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): IncentiveCommonDistChannelType? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
