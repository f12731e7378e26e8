/*
 * Maps placement action kinds to numeric wire values and maps a received value back to an entry.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ServiceActionType(override public val wireValue: BamValue) : BamWireEnum {
    EXPOSURE(BamValue.NumberValue(value = 1.0)),

    CLICK(BamValue.NumberValue(value = 2.0)),

    CLOSE(BamValue.NumberValue(value = 3.0));

    public companion object {
        /**
         * Matches on the text form of each wire value, and an unmatched input gives null.
         */
        public fun fromJson(`value`: BamValue?): ServiceActionType? =
            entries.firstOrNull { getWireText(it.wireValue) == `value`?.let { v -> getWireText(v) } }
    }
}
