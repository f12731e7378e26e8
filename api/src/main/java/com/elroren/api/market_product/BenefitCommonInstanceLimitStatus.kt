/*
 * Pairs each instance limit state with a numeric wire value, and fromJson turns a wire value back
 * into a state by matching wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonInstanceLimitStatus(override val wireValue: BamValue) : BamWireEnum {
    UnLimited(BamValue.NumberValue(1.toDouble())),
Limited(BamValue.NumberValue(2.toDouble())),
;
companion object {
    /**
     * Codes start at 1, so any text matching neither code returns null.
     */
    fun fromJson(value: BamValue?): BenefitCommonInstanceLimitStatus? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
