/*
 * Maps device kinds to numeric wire values 1 to 3.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class NewTasksDeviceType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Web(BamValue.NumberValue(1.0)),
    App(BamValue.NumberValue(2.0)),
    Desktop(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Compares the text form of each entry's wire value with that of the input and returns the
         * first match, or null when none matches.
         */
        public fun fromJson(value: BamValue?): NewTasksDeviceType? = entries.firstOrNull {
            getWireText(it.wireValue) == value?.let(::getWireText)
        }
    }
}
