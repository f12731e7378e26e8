/*
 * Pairs volcano user types with numeric wire codes 0 to 2; wireValue serves writing and fromJson
 * reading.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    RootUser(BamValue.NumberValue(1.0)),
    BasicUser(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Unmatched codes give null rather than an exception.
         */
        fun fromJson(value: BamValue?): BenefitCommonVolcanoUserType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
