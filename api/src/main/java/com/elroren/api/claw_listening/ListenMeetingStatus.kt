package com.elroren.api.claw_listening

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Meeting status.
 * 
 * Enum values:
 * - 1: Meeting is recording.
 * - 2: Meeting is paused.
 * - 3: Meeting is closed.
 */
enum class ListenMeetingStatus(override val wireValue: BamValue) : BamWireEnum {
    Recording(BamValue.NumberValue(1.0)),
    Paused(BamValue.NumberValue(2.0)),
    Closed(BamValue.NumberValue(3.0));
    companion object {
        /**
         * Entries are matched by their wire text rather than by BamValue equality; a value that
         * matches no entry gives null.
         */
        fun fromJson(value: BamValue?): ListenMeetingStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
