/*
 * Pairs each model charge subtype with a numeric wire code from 1.0 to 5.0, and reads codes back
 * through fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeModel(override val wireValue: BamValue) : BamWireEnum {
    Input(BamValue.NumberValue(1.0)),
    Output(BamValue.NumberValue(2.0)),
    PromptCache(BamValue.NumberValue(3.0)),
    CacheCreationInput(BamValue.NumberValue(4.0)),
    ExplicitPromptCache(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeModel? {
            // Matches on wireText rather than on the BamValue itself. The first constant in
            // declaration order wins, and no match yields null.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
