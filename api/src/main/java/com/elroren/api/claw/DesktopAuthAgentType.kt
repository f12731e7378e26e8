/*
 * Maps the desktop auth agent type to its numeric wire value: CUA is 1 and BUA is 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DesktopAuthAgentType(override val wireValue: BamValue) : BamWireEnum {
    CUA(BamValue.NumberValue(1.0)),
    BUA(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches on the getWireText of both sides rather than on BamValue equality; a value that
         * matches no entry gives null.
         */
        fun fromJson(value: BamValue?): DesktopAuthAgentType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
    }
}
