/*
 * Pairs whitelist entity kinds with wire codes 0 to 3; fromJson resolves an incoming value by
 * matching its wire text against each entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonWhitelistEntityType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    CozeUserID(BamValue.NumberValue(1.0)),
    AccountID(BamValue.NumberValue(2.0)),
    OrganizationID(BamValue.NumberValue(3.0));

    companion object {
        /**
         * An unmatched code gives null.
         */
        fun fromJson(value: BamValue?): BenefitCommonWhitelistEntityType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
