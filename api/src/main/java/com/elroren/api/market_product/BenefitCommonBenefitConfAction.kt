/*
 * Lists benefit configuration actions with wire codes, DEFAULT as 0 and NOTIFYONLY as 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonBenefitConfAction(override val wireValue: BamValue) : BamWireEnum {
    DEFAULT(BamValue.NumberValue(0.0)),
    NOTIFYONLY(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Returns the entry whose wire text matches, or null if none does.
         */
        fun fromJson(value: BamValue?): BenefitCommonBenefitConfAction? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
