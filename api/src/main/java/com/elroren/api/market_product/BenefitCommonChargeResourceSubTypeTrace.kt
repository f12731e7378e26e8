/*
 * Trace charges have one subtype, Trace, coded 1.0, and fromJson returns it when the input's
 * wireText matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeTrace(override val wireValue: BamValue) : BamWireEnum {
    Trace(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeTrace? {
            // Any other input gives null, including codes that are valid in sibling enums, such as
            // 2.0.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
