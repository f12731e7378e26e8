/*
 * Wraps the one service-hosting subtype under wire code 1.0 and resolves incoming values to it by
 * wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeServiceHosting(override val wireValue: BamValue) : BamWireEnum {
    ServiceHosting(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeServiceHosting? {
            // Every subtype enum here also uses code 1.0, so the result only means something for
            // the enum the caller chose.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
