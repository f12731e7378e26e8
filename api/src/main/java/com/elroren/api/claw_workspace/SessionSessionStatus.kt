/*
 * Maps the numeric session status codes 0 to 3 to enum entries, matching them by wire text.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SessionSessionStatus(override val wireValue: BamValue) : BamWireEnum {
    Delete(BamValue.NumberValue(0.0)),
    Running(BamValue.NumberValue(1.0)),
    Idle(BamValue.NumberValue(2.0)),
    Ban(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's wire text, or null when no
         * entry matches.
         */
        fun fromJson(value: BamValue?): SessionSessionStatus? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
