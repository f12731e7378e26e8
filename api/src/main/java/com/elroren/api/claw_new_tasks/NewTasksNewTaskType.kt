/*
 * Lists four task kinds, sent on the wire as the numbers 1.0 through 4.0.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class NewTasksNewTaskType(override val wireValue: BamValue) : BamWireEnum {
    UserIntroduction(BamValue.NumberValue(1.0)),
    TeaserText(BamValue.NumberValue(2.0)),
    Resumption(BamValue.NumberValue(3.0)),
    AgentIntroduction(BamValue.NumberValue(4.0));
    companion object {
        /**
         * Compares getWireText of each entry with getWireText of the input, so matching uses the
         * text form; no match gives null.
         */
        fun fromJson(value: BamValue?): NewTasksNewTaskType? = entries.find { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
