/*
 * Session sub type on the wire: Common is 1, Video is 2 and Local is 3. fromJson compares the
 * input's wire text with each entry's and gives null when no entry matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonSessionSubType(override val wireValue: BamValue) : BamWireEnum {
    Common(BamValue.NumberValue(1.0)),
    Video(BamValue.NumberValue(2.0)),
    Local(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonSessionSubType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
