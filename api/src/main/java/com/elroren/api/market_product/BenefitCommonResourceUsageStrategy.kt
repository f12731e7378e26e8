/*
 * Maps the three resource usage quota strategies to wire codes 1 to 3, and reads a BamValue back
 * into one of them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 权益配额策略 */
enum class BenefitCommonResourceUsageStrategy(override val wireValue: BamValue) : BamWireEnum {
    UnLimit(BamValue.NumberValue(1.0)),
    Forbidden(BamValue.NumberValue(2.0)),
    ByQuota(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonResourceUsageStrategy? {
            // The scan runs in declaration order, so a lookup for code 3 checks UnLimit and
            // Forbidden before it returns ByQuota.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
