/*
 * Order lifecycle states carried as wire codes 0 to 3.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonOrderStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0)),
    Closed(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CommonOrderStatus? {
            val json = value ?: return null
            val wire = getWireText(json)
            // Both sides go through getWireText, so input is matched by its wire text, not the
            // enum name; no match gives null.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
