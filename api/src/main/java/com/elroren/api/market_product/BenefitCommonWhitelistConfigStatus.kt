/*
 * Pairs whitelist config statuses with wire codes 1 and 2, which fromJson reads back by comparing
 * wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonWhitelistConfigStatus(override val wireValue: BamValue) : BamWireEnum {
    Enabled(BamValue.NumberValue(1.0)),
    Disabled(BamValue.NumberValue(2.0));

    companion object {
        /**
         * No entry holds 0, so a 0 code yields null.
         */
        fun fromJson(value: BamValue?): BenefitCommonWhitelistConfigStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
