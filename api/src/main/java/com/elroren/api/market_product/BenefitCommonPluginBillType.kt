/*
 * Maps plugin billing modes to numeric wire codes. ByCallTime through ByCommCounter take 0 to 4,
 * and NoneButByDownstream takes 11.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonPluginBillType(override val wireValue: BamValue) : BamWireEnum {
    ByCallTime(BamValue.NumberValue(0.0)),
    ByDuration(BamValue.NumberValue(1.0)),
    ByTotalTokens(BamValue.NumberValue(2.0)),
    ByInputOutputTokens(BamValue.NumberValue(3.0)),
    ByCommCounter(BamValue.NumberValue(4.0)),
    /**
     * Code 11 follows 4 directly, so a code cannot be derived from the ordinal. This entry's
     * ordinal is 5 but its code is 11.
     */
    NoneButByDownstream(BamValue.NumberValue(11.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonPluginBillType? {
            // The scan follows declaration order, so codes must stay unique for each entry to be
            // reachable.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
