/*
 * Gives each input/output media kind a numeric wire value from 1.0 to 4.0, and fromJson maps wire
 * values back by text equality.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonIOType(public override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(1.0)),
    Image(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0)),
    Audio(BamValue.NumberValue(4.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonIOType? {
            val key = value?.getWireText()
            // Entries are searched in declaration order, so a later entry that reused an existing
            // wire value could never be returned here.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
