/*
 * Lists calendar types, each tied to a numeric wire value 0.0 through 4.0.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CalendarCalType(override val wireValue: BamValue) : BamWireEnum {
    CALTYPEUNSPECIFIED(BamValue.NumberValue(0.0)),
    CALTYPECRON(BamValue.NumberValue(1.0)),
    CALTYPEHEARTBEAT(BamValue.NumberValue(2.0)),
    CALTYPEONCE(BamValue.NumberValue(3.0)),
    CALTYPEDEFAULT(BamValue.NumberValue(4.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CalendarCalType? {
            // Entries are matched by comparing getWireText of both sides, and firstOrNull returns
            // null when no entry matches.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
