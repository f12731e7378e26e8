/*
 * Maps the agent status codes 0 to 4 on the wire to enum entries and back, matching them by their
 * wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeAgentAgentStatus(override val wireValue: BamValue) : BamWireEnum {
    Offline(BamValue.NumberValue(0.0)),
    Online(BamValue.NumberValue(1.0)),
    Busy(BamValue.NumberValue(2.0)),
    Starting(BamValue.NumberValue(3.0)),
    Error(BamValue.NumberValue(4.0))
    ;

    companion object {
        fun fromJson(value: BamValue?): CozeAgentAgentStatus? {
            // Linear scan that compares wire text rather than BamValue equality; when nothing
            // matches, the result is null instead of an exception.
            for (entry in entries) {
                if (entry.wireValue.getWireText() == value?.getWireText()) return entry
            }
            return null
        }
    }
}
