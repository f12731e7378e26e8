/*
 * Assigns the three check results codes 1 to 3, which each constant holds as wireValue and which
 * fromJson matches by wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonCheckResultType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Pass(BamValue.NumberValue(1.0)),
    OutOfLimitation(BamValue.NumberValue(2.0)),
    InsufficientBalance(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Codes start at 1, so a 0 code, or any code other than 1 to 3, returns null.
         */
        fun fromJson(value: BamValue?): BenefitCommonCheckResultType? {
            return BenefitCommonCheckResultType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
