/*
 * Names the instance status codes 1 to 4; fromJson turns a BamValue back into one of them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonCozeInstanceStaus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Running(wireValue = BamValue.NumberValue(value = 1.0)),
    UnSubs(wireValue = BamValue.NumberValue(value = 2.0)),
    Expired(wireValue = BamValue.NumberValue(value = 3.0)),
    Overdue(wireValue = BamValue.NumberValue(value = 4.0)),
    ;

    public companion object {
        /**
         * Codes outside 1 to 4, such as 0 or 5, yield null instead of throwing.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonCozeInstanceStaus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
