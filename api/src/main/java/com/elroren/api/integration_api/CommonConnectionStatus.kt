package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Encodes two connection states on the wire, Inactive as 1.0 and Active as 2.0, and fromJson maps
 * a value back by comparing wire text.
 */
public enum class CommonConnectionStatus(public override val wireValue: BamValue) : BamWireEnum {
    Inactive(BamValue.NumberValue(1.0)),
    Active(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonConnectionStatus? {
            val key = value?.getWireText()
            // A linear scan in declaration order that returns the first entry with equal text, or
            // null.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
