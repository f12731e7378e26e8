/*
 * Maps each scheduled task status to a numeric wire value, 1.0 to 3.0, and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ScheduledTaskScheduledTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(1.0)),
    Enabled(BamValue.NumberValue(2.0)),
    Disabled(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ScheduledTaskScheduledTaskStatus? {
            // Matches by the wire text of both values rather than by BamValue equality, and an
            // unmatched value returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
