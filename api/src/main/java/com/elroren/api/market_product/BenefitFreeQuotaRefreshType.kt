/*
 * Pairs free quota refresh schedules with wire codes 1 to 3; fromJson maps an incoming value back
 * to an entry by wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitFreeQuotaRefreshType(override val wireValue: BamValue) : BamWireEnum {
    Infinity(BamValue.NumberValue(1.0)),
    Hourly(BamValue.NumberValue(2.0)),
    Daily(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Unmatched codes yield null.
         */
        fun fromJson(value: BamValue?): BenefitFreeQuotaRefreshType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
