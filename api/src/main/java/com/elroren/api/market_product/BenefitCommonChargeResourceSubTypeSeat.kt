/*
 * Seat charges have a single subtype, MemberCnt, sent as the number 1.0 and resolved by fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeSeat(override val wireValue: BamValue) : BamWireEnum {
    MemberCnt(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeSeat? {
            // Returns null for any other code, so callers must handle an unknown subtype.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
