/*
 * Three payment states carried as wire codes 0 to 2; fromJson returns null for a null value and
 * for any code it cannot match.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonPayStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Closed(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonPayStatus? {
            val json = value ?: return null
            val wire = getWireText(json)
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
