/*
 * Lists five plugin charge subtypes under codes 1.0 to 5.0, and fromJson maps an incoming BamValue
 * to one of them or to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypePlugin(override val wireValue: BamValue) : BamWireEnum {
    SelfOwned(BamValue.NumberValue(1.0)),
    SelfOwnedExpansionPackage(BamValue.NumberValue(2.0)),
    ThirdPartyPlugin(BamValue.NumberValue(3.0)),
    WanYouThirdPartyPlugin(BamValue.NumberValue(4.0)),
    CozeSecondPartyPlugin(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypePlugin? {
            // values() builds a fresh array on each call, so every lookup is a linear scan over
            // the five constants.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
