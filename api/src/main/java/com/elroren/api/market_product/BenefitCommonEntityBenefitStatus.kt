/*
 * Benefit entity states carry non-contiguous codes between 1 and 10; fromJson decodes a BamValue
 * to one of them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonEntityBenefitStatus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Valid(wireValue = BamValue.NumberValue(value = 1.0)),
    Frozen(wireValue = BamValue.NumberValue(value = 3.0)),
    Cancel(wireValue = BamValue.NumberValue(value = 5.0)),
    Pending(wireValue = BamValue.NumberValue(value = 6.0)),
    Invalid(wireValue = BamValue.NumberValue(value = 8.0)),
    Auditing(wireValue = BamValue.NumberValue(value = 9.0)),
    Expired(wireValue = BamValue.NumberValue(value = 10.0)),
    ;

    public companion object {
        /**
         * The gaps matter: codes 2, 4 and 7 match no entry and return null, as does anything above
         * 10, while 10 returns Expired.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonEntityBenefitStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
