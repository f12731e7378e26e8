/*
 * Maps the measure dimensions Workspace and Organization to codes 1 and 2, turns wire values back
 * into them by wire-text equality, and returns null when nothing matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonMeasureDimensionType(override val wireValue: BamValue) : BamWireEnum {
    Workspace(BamValue.NumberValue(1.toDouble())),
Organization(BamValue.NumberValue(2.toDouble())),
;
companion object {
    fun fromJson(value: BamValue?): BenefitCommonMeasureDimensionType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
