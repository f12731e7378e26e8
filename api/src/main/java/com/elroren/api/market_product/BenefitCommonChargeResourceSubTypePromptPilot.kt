/*
 * ArkOptimize is the only subtype here, and it is carried on the wire as 1.0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypePromptPilot(override val wireValue: BamValue) : BamWireEnum {
    ArkOptimize(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypePromptPilot? {
            // Any input whose wireText differs from that of 1.0 gives null.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
