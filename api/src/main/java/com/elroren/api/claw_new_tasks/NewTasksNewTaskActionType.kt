/*
 * Enumerates two action kinds, Show and Click, which are sent on the wire as the numbers 1.0 and
 * 2.0.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class NewTasksNewTaskActionType(override val wireValue: BamValue) : BamWireEnum {
    Show(BamValue.NumberValue(1.0)),
    Click(BamValue.NumberValue(2.0));
    companion object {
        /**
         * Returns null when no entry's wire text matches the input's.
         */
        fun fromJson(value: BamValue?): NewTasksNewTaskActionType? = entries.find { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
