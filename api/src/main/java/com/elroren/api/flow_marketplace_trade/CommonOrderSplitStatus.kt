/*
 * Two-state split flag carried as wire codes 1 and 2; fromJson returns null for a missing value or
 * any other code, since no entry uses 0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonOrderSplitStatus(override val wireValue: BamValue) : BamWireEnum {
    NotSplit(BamValue.NumberValue(1.0)),
    Split(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonOrderSplitStatus? {
            val json = value ?: return null
            val wire = getWireText(json)
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
