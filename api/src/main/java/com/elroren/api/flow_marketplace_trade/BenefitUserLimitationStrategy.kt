/*
 * Lists the strategies for limiting which users may use a benefit, each with a numeric wire value,
 * and turns a wire value back into its constant.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 限定使用人群策略
 */
enum class BenefitUserLimitationStrategy(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Role(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    Unlimited(BamValue.NumberValue(3.0)),
    ;
    companion object {
        /**
         * Compares the getWireText forms of both values, so a null or unmatched value gives null
         * rather than Unknown.
         */
        fun fromJson(value: BamValue?): BenefitUserLimitationStrategy? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
