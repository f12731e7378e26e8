/*
 * Holds the single sub-type for knowledge charges, numbered 1 on the wire; fromJson returns it
 * when the value's wire text matches and null otherwise.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeResourceSubTypeKnowledge(override val wireValue: BamValue) : BamWireEnum {
    Capacity(BamValue.NumberValue(1.0));
    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeKnowledge? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
