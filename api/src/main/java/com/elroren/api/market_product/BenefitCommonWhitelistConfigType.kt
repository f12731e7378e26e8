/*
 * Holds the single whitelist config type, wire code 0, and resolves incoming values to it by
 * comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonWhitelistConfigType(override val wireValue: BamValue) : BamWireEnum {
    ByBenefitType(BamValue.NumberValue(0.0));

    companion object {
        /**
         * Any other code yields null.
         */
        fun fromJson(value: BamValue?): BenefitCommonWhitelistConfigType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
