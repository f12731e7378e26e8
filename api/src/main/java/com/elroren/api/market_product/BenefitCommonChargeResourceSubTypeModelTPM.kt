/*
 * Holds only Input and Output, coded 1.0 and 2.0, with the same wireText lookup as the other
 * subtype enums.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeModelTPM(override val wireValue: BamValue) : BamWireEnum {
    Input(BamValue.NumberValue(1.0)),
    Output(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeModelTPM? {
            // Any code other than those two yields null.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
