/*
 * Names the two period types, with absolute as 1 and relative as 2; fromJson decodes a BamValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonEntityPeriodType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    AbsoluteTime(wireValue = BamValue.NumberValue(value = 1.0)),
    RelativeTime(wireValue = BamValue.NumberValue(value = 2.0)),
    ;

    public companion object {
        /**
         * Any other wire text, including 0, returns null.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonEntityPeriodType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
