/*
 * Tags the origin of a trade with wire code 0 or 1; fromJson returns null for any other code
 * rather than falling back to Unknown.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonTradeSourceType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Bot(BamValue.NumberValue(1.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonTradeSourceType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
