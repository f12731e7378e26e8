/*
 * Maps the account types Unknown, Organization and Personal to codes 0, 1 and 2; fromJson scans
 * entries for a matching wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonCozeAccountType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Organization(BamValue.NumberValue(1.0)),
    Personal(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * An input that matches none of the three codes returns null rather than Unknown, leaving
         * the fallback to the caller.
         */
        fun fromJson(value: BamValue?): BenefitCommonCozeAccountType? {
            return BenefitCommonCozeAccountType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
