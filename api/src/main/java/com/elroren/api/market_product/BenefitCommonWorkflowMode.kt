/*
 * Pairs workflow modes with wire codes 0 to 2, written through wireValue and read through
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonWorkflowMode(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    TestRun(BamValue.NumberValue(1.0)),
    Released(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Searches entries in declaration order and returns null when none has matching wire text.
         */
        fun fromJson(value: BamValue?): BenefitCommonWorkflowMode? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
