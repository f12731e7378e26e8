/*
 * Lists the charge item cost types with their numeric wire values, 0 and 1. fromJson compares wire
 * text against each entry in turn and returns null when none matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonChargeItemCostType(override val wireValue: BamValue) : BamWireEnum {
    ResourcePoint(wireValue = BamValue.NumberValue(0.0)),
    CNY(wireValue = BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonChargeItemCostType? = ProductCommonChargeItemCostType.entries
            .firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
