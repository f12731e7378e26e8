/*
 * Lists open benefit types with codes 0 to 4 and turns wire values back into entries by comparing
 * their wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonOpenBenefitType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.toDouble())),
Free(BamValue.NumberValue(1.toDouble())),
ResourcePoint(BamValue.NumberValue(2.toDouble())),
VoiceUnifiedDurationSystem(BamValue.NumberValue(3.toDouble())),
VoiceUnifiedDurationCustom(BamValue.NumberValue(4.toDouble())),
;
companion object {
    /**
     * For example, a value whose text equals that of code 2 returns ResourcePoint, and text with
     * no match returns null, not Unknown.
     */
    fun fromJson(value: BamValue?): BenefitCommonOpenBenefitType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
