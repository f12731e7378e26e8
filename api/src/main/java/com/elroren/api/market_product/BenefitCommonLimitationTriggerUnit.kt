/*
 * Defines time units for limitation triggers, each with a numeric wire code, and turns wire values
 * back into units by text comparison.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonLimitationTriggerUnit(override val wireValue: BamValue) : BamWireEnum {
    Never(BamValue.NumberValue(0.toDouble())),
Minute(BamValue.NumberValue(1.toDouble())),
Hour(BamValue.NumberValue(2.toDouble())),
Day(BamValue.NumberValue(3.toDouble())),
Month(BamValue.NumberValue(4.toDouble())),
/**
 * The codes do not follow time order: Second is 5 and Week is 6, both after Month at 4, so compare
 * units by meaning, not by code.
 */
Second(BamValue.NumberValue(5.toDouble())),
Week(BamValue.NumberValue(6.toDouble())),
Year(BamValue.NumberValue(7.toDouble())),
;
companion object {
    fun fromJson(value: BamValue?): BenefitCommonLimitationTriggerUnit? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
