/*
 * Maps the numeric wire codes 1 and 2 to Enabled and Disabled.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonSkillEnableStatus(override val wireValue: BamValue) : BamWireEnum {
    Enabled(BamValue.NumberValue(1.0)),
    Disabled(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares the getWireText results of both sides rather than the BamValues themselves, so
         * NumberValue(1.0) resolves to Enabled, and an unmatched value yields null.
         */
        fun fromJson(value: BamValue?): ProductCommonSkillEnableStatus? = ProductCommonSkillEnableStatus.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
