/*
 * Maps monetization entity types to codes, with Bot at 0 and Project at 1, and turns wire values
 * back into entries by matching wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonMonetizationEntityType(override val wireValue: BamValue) : BamWireEnum {
    Bot(BamValue.NumberValue(0.toDouble())),
Project(BamValue.NumberValue(1.toDouble())),
;
companion object {
    fun fromJson(value: BamValue?): BenefitCommonMonetizationEntityType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
