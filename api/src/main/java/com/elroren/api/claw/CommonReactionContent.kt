/*
 * Maps a reaction content state to its numeric wire value and back: Unread is 1, Read is 2 and
 * Overdue is 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonReactionContent(override val wireValue: BamValue) : BamWireEnum {
    Unread(BamValue.NumberValue(1.0)),
    Read(BamValue.NumberValue(2.0)),
    Overdue(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonReactionContent? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
