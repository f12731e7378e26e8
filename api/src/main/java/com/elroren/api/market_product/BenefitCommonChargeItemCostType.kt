/*
 * Pairs each charge item cost type with its wire number, and fromJson reverses the mapping by
 * matching wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeItemCostType(override val wireValue: BamValue) : BamWireEnum {
    ResourcePoint(BamValue.NumberValue(0.0)),
    CNY(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeItemCostType? {
            val wireText = value?.getWireText()
            // A value whose wire text matches no entry returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
