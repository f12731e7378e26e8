/*
 * Maps the paywall config source to wire codes 1 and 2. Decoding compares the input's wire text
 * with each entry in turn.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 配置来源 */
enum class BenefitCommonPaywallConfigSourceType(override val wireValue: BamValue) : BamWireEnum {
    Prod(BamValue.NumberValue(1.0)),
    Preview(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonPaywallConfigSourceType? {
            // A null input makes the right-hand side null, so it matches only an entry whose own
            // wire text is null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
