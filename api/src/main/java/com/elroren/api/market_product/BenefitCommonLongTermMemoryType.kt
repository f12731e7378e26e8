/*
 * Binds the two long-term memory types to codes 1 and 2 and turns wire values back into types by
 * matching wire text, returning null when none match.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonLongTermMemoryType(override val wireValue: BamValue) : BamWireEnum {
    BuildVolcanoMemory(BamValue.NumberValue(1.toDouble())),
FetchVolcanoMemory(BamValue.NumberValue(2.toDouble())),
;
companion object {
    fun fromJson(value: BamValue?): BenefitCommonLongTermMemoryType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
