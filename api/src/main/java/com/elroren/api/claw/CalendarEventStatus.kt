/*
 * Maps calendar event states to numeric wire codes 0 to 5 and decodes wire values back to a
 * constant.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CalendarEventStatus(override val wireValue: BamValue) : BamWireEnum {
    EVENTSTATUSUNSPECIFIED(BamValue.NumberValue(0.0)),
    EVENTSTATUSPENDING(BamValue.NumberValue(1.0)),
    EVENTSTATUSRUNNING(BamValue.NumberValue(2.0)),
    EVENTSTATUSCOMPLETED(BamValue.NumberValue(3.0)),
    EVENTSTATUSPAUSED(BamValue.NumberValue(4.0)),
    EVENTSTATUSFAILED(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /** Decode a wire value into the matching constant, or null if none matches. */
        fun fromJson(value: BamValue?): CalendarEventStatus? {
            // Matches on the getWireText output of both sides, not on BamValue equality; the first
            // constant in declaration order that matches wins, otherwise the result is null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
