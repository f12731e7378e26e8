/*
 * Pairs each charge item status with its wire number; fromJson looks a status up by its wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeItemStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Numbering starts at 1, and there is no entry for 0.
     */
    Valid(BamValue.NumberValue(1.0)),
    Invalid(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeItemStatus? {
            val wireText = value?.getWireText()
            // The first match wins; with no match the result is null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
