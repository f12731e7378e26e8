/*
 * Pairs the Normal and Channel instance types with numeric wire values 1 and 2, and resolves an
 * incoming value back to its entry by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonVolcInstanceType(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(1.0)),
    Channel(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonVolcInstanceType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
