/*
 * Holds the single sub-type for bot request charges, numbered 1 on the wire, and decodes a
 * BamValue to it by wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeResourceSubTypeBotRequest(override val wireValue: BamValue) : BamWireEnum {
    AgentInvocation(BamValue.NumberValue(1.0));
    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeBotRequest? {
            val wireText = value?.getWireText()
            // Anything else yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
