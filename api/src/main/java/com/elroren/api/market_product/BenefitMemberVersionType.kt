/*
 * Pairs member version types with wire codes 1 and 2, written through wireValue and parsed by
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitMemberVersionType(override val wireValue: BamValue) : BamWireEnum {
    COZE15(BamValue.NumberValue(1.0)),
    COZE2(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Other codes return null.
         */
        fun fromJson(value: BamValue?): BenefitMemberVersionType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
