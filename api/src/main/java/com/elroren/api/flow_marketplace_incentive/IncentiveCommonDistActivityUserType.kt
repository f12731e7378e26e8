/*
 * Maps distribution-activity user kinds to numeric wire values; fromJson decodes a received value
 * by matching its wire text against each constant in declaration order.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonDistActivityUserType(override val wireValue: BamValue) : BamWireEnum {
    AllUsers(BamValue.NumberValue(0.0)),
    WhitelistUser(BamValue.NumberValue(1.0)),
    /**
     * No constant uses 2.0, so an input with that value decodes to null.
     */
    PaidUser(BamValue.NumberValue(3.0)),
    UnpaidUser(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): IncentiveCommonDistActivityUserType? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
