/*
 * Names the two extension auditor types, with Official as 1 and ResourceOwner as 2.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonExtensionAuditorType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Official(wireValue = BamValue.NumberValue(value = 1.0)),
    ResourceOwner(wireValue = BamValue.NumberValue(value = 2.0)),
    ;

    public companion object {
        /**
         * Matches on wire text, and codes other than 1 and 2, such as 0, return null instead of
         * throwing.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonExtensionAuditorType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
