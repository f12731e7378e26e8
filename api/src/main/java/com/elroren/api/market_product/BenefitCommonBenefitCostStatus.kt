/*
 * Gives benefit cost records a wire status, with 0 for Reverted and 1 for Succeed.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonBenefitCostStatus(override val wireValue: BamValue) : BamWireEnum {
    Reverted(BamValue.NumberValue(0.0)),
    Succeed(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Resolves by wire text; an unknown code gives null rather than an error.
         */
        fun fromJson(value: BamValue?): BenefitCommonBenefitCostStatus? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
