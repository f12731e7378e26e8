/*
 * Defines a session status enum whose entries carry numeric wire values from 0 to 3. fromJson maps
 * a BamValue back to an entry by comparing the getWireText result of both sides.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class SessionSessionStatus(override val wireValue: BamValue) : BamWireEnum {
    Delete(BamValue.NumberValue(0.0)),
    Running(BamValue.NumberValue(1.0)),
    Idle(BamValue.NumberValue(2.0)),
    Ban(BamValue.NumberValue(3.0));

    public companion object {
        public fun fromJson(value: BamValue?): SessionSessionStatus? {
            val target = value?.let { getWireText(it) }
            // An unmatched value gives null rather than throwing.
            return SessionSessionStatus.entries.firstOrNull { getWireText(it.wireValue) == target }
        }
    }
}
