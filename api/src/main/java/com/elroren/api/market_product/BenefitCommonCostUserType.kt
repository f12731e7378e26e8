/*
 * Maps the cost user types Unknown, Enterprise and User to codes 0, 1 and 2, and decodes them by
 * wireText in fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonCostUserType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Enterprise(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Only code 0 gives Unknown. A code outside 0–2 returns null instead of falling back to
         * Unknown.
         */
        fun fromJson(value: BamValue?): BenefitCommonCostUserType? {
            return BenefitCommonCostUserType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
