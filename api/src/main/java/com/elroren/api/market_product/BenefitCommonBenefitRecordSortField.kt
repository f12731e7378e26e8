/*
 * Maps a wire value to the one sort field, ID, by comparing wire text; any other value yields
 * null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonBenefitRecordSortField(override val wireValue: BamValue) : BamWireEnum {
    ID(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonBenefitRecordSortField? {
            val target = value?.getWireText()
            // Matching on text rather than on the BamValue lets any value whose text equals ID's
            // select it.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
