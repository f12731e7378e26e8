/*
 * Names the two sub-types of long-term memory charges, numbered 1 and 2 on the wire, and decodes a
 * BamValue to one by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeResourceSubTypeLongTermMemory(override val wireValue: BamValue) : BamWireEnum {
    Running(BamValue.NumberValue(1.0)),
    Storage(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeLongTermMemory? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
