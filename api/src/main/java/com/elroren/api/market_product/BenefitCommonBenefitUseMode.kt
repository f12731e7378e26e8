/*
 * Converts wire numbers to the three benefit use modes. fromJson compares wire text against each
 * entry in declaration order and returns null when nothing matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonBenefitUseMode(override val wireValue: BamValue) : BamWireEnum {
    // ByQuota 按定额限制
    ByQuota(BamValue.NumberValue(1.0)),

    // Unlimited 不限制
    Unlimited(BamValue.NumberValue(2.0)),

    // UnAvailable 不可用，禁用功能
    UnAvailable(BamValue.NumberValue(10.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonBenefitUseMode? {
            val target = value?.getWireText()
            // The wire numbers jump from 2 to 10, so an input such as 5 matches no entry and
            // returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
