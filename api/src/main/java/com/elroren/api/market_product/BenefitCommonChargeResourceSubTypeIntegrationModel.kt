/*
 * Names the sub-types of an integration model charge with wire numbers 1 to 3, and decodes a
 * BamValue to one by matching its wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeResourceSubTypeIntegrationModel(override val wireValue: BamValue) : BamWireEnum {
    Input(BamValue.NumberValue(1.0)),
    Output(BamValue.NumberValue(2.0)),
    PromptCache(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeIntegrationModel? {
            val wireText = value?.getWireText()
            // No match gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
