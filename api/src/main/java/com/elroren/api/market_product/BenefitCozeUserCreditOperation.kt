/*
 * Pairs user credit operations (invalidate, deduct and recover) with wire codes 1 to 3 for writing
 * and parsing.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCozeUserCreditOperation(override val wireValue: BamValue) : BamWireEnum {
    INVALIDATE(BamValue.NumberValue(1.0)),
    DEDUCT(BamValue.NumberValue(2.0)),
    RECOVER(BamValue.NumberValue(3.0));

    companion object {
        /**
         * No entry uses 0, so a 0 code decodes to null.
         */
        fun fromJson(value: BamValue?): BenefitCozeUserCreditOperation? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
