/*
 * Maps the two paywall config states to wire codes 1 and 2. These are decoded back by matching
 * wire text against Enabled and then Disabled.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 状态 */
enum class BenefitCommonPaywallConfigStatus(override val wireValue: BamValue) : BamWireEnum {
    Enabled(BamValue.NumberValue(1.0)),
    Disabled(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonPaywallConfigStatus? {
            // A match needs equal text, not an equal BamValue instance.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
