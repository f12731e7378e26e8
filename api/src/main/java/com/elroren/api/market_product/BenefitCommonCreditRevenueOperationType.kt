/*
 * Names credit revenue operation codes 1 to 3; fromJson maps a BamValue back to its operation.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonCreditRevenueOperationType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Consume(wireValue = BamValue.NumberValue(value = 1.0)),
    Expire(wireValue = BamValue.NumberValue(value = 2.0)),
    Refund(wireValue = BamValue.NumberValue(value = 3.0)),
    ;

    public companion object {
        /**
         * Returns the first entry whose wire text equals the input's, so code 0 gives null.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonCreditRevenueOperationType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
