/*
 * Holds the two SKU kinds under wire codes 0 and 1; fromJson finds an entry by comparing wire
 * text, so any other code gives null.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubsSKUType(override val wireValue: BamValue) : BamWireEnum {
    AutoRenew(BamValue.NumberValue(0.0)),
    OneOff(BamValue.NumberValue(1.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonSubsSKUType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
