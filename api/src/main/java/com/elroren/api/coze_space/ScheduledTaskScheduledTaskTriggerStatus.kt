/*
 * Maps each trigger status to a numeric wire value, 1.0 through 4.0, and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ScheduledTaskScheduledTaskTriggerStatus(override val wireValue: BamValue) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Success(BamValue.NumberValue(2.0)),
    Avoid(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ScheduledTaskScheduledTaskTriggerStatus? {
            // Entries are scanned in declaration order, and the first one whose wire text equals
            // the input's is returned; if none matches, the result is null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
