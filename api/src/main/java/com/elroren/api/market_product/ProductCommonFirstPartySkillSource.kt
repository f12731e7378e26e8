/*
 * Lists first-party skill sources with numeric wire values 0 to 2 and maps an incoming BamValue
 * back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonFirstPartySkillSource(override val wireValue: BamValue) : BamWireEnum {
    Default(NumberValue(0.0)),
    Claw(NumberValue(1.0)),
    BaseAgent(NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire texts; no match gives null.
         */
        fun fromJson(value: BamValue?): ProductCommonFirstPartySkillSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
