/*
 * Assigns the cost balance types codes 1 through 5, with fromJson matching an input's wireText
 * against each constant's wireValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonCostBalanceType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Free(BamValue.NumberValue(1.0)),
    ResourcePoint(BamValue.NumberValue(2.0)),
    VoiceUnifiedDurationSystem(BamValue.NumberValue(3.0)),
    VoiceUnifiedDurationCustom(BamValue.NumberValue(4.0)),
    CNY(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * No constant has code 0, so a zero code returns null, as does any other code outside 1 to
         * 5.
         */
        fun fromJson(value: BamValue?): BenefitCommonCostBalanceType? {
            return BenefitCommonCostBalanceType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
