/*
 * Lists the two digg actions, digg as 1 and bury as 2 on the wire, and resolves an incoming
 * BamValue to one of them by wire text, giving null for any other value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketDiggType(
    override val wireValue: BamValue
) : BamWireEnum {
    DiggTypeDigg(BamValue.NumberValue(1.0)),
    DiggTypeBury(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): MarketDiggType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
