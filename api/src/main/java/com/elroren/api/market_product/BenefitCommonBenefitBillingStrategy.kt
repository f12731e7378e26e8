/*
 * Defines the three billing strategies with wire codes 0 to 2, where 0 is DEFAULT.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonBenefitBillingStrategy(override val wireValue: BamValue) : BamWireEnum {
    DEFAULT(BamValue.NumberValue(0.0)),
    QUOTALIMITED(BamValue.NumberValue(1.0)),
    QUOTATHENPAY(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text, so NumberValue(1.0) resolves to QUOTALIMITED; no match yields null.
         */
        fun fromJson(value: BamValue?): BenefitCommonBenefitBillingStrategy? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
