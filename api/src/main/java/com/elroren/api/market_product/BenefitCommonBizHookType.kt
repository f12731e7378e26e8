/*
 * Decodes a wire value into one of two hook types by comparing wire text, returning null when no
 * entry matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonBizHookType(override val wireValue: BamValue) : BamWireEnum {
    // Unknown 兜底
    Unknown(BamValue.NumberValue(0.0)),

    // WriteOff 核销类
    WriteOff(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonBizHookType? {
            val target = value?.getWireText()
            // An unmatched value such as 2 returns null rather than Unknown. Unknown is chosen
            // only by text equal to that of 0.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
