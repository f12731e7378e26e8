/*
 * Lists a task example's status as the wire numbers 0, 1 and 2.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TaskTaskExampleStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Enable(BamValue.NumberValue(1.0)),
    Disable(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text, so an input matching no entry yields null.
         */
        fun fromJson(value: BamValue?): TaskTaskExampleStatus? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
