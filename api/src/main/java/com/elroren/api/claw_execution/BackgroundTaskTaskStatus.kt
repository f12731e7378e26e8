/*
 * Lists the lifecycle states of a background task, from unspecified and pending through canceled,
 * with wire numbers 0 to 5, and finds the entry for a given wire value.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BackgroundTaskTaskStatus(public override val wireValue: BamValue) : BamWireEnum {
    TASKSTATUSUNSPECIFIED(BamValue.NumberValue(0.0)),
    TASKSTATUSPENDING(BamValue.NumberValue(1.0)),
    TASKSTATUSRUNNING(BamValue.NumberValue(2.0)),
    TASKSTATUSCOMPLETED(BamValue.NumberValue(3.0)),
    TASKSTATUSFAILED(BamValue.NumberValue(4.0)),
    TASKSTATUSCANCELED(BamValue.NumberValue(5.0)),
    ;

    public companion object {
        /**
         * Matches the getWireText of both sides, so NumberValue(4.0) gives TASKSTATUSFAILED; an
         * unrecognized value gives null.
         */
        public fun fromJson(value: BamValue?): BackgroundTaskTaskStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
