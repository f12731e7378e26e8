/*
 * Enumerates task operations, each sent as a numeric code from 1 to 8; Pause (1) goes with
 * pause_reason and Read (8) with has_unread in TaskOperateTaskRequest.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class TaskOperateType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Pause(wireValue = BamValue.NumberValue(1.0)),
    Resume(wireValue = BamValue.NumberValue(2.0)),
    Pin(wireValue = BamValue.NumberValue(3.0)),
    Unpin(wireValue = BamValue.NumberValue(4.0)),
    DoNotDisturb(wireValue = BamValue.NumberValue(5.0)),
    CancelDoNotDisturb(wireValue = BamValue.NumberValue(6.0)),
    Stop(wireValue = BamValue.NumberValue(7.0)),
    Read(wireValue = BamValue.NumberValue(8.0)),
    ;

    public companion object {
        /**
         * Compares wireText forms, returning the first entry whose text matches the incoming
         * value, or null when none does.
         */
        public fun fromJson(value: BamValue?): TaskOperateType? = TaskOperateType.entries.firstOrNull {
            (it.wireValue.wireText) == value?.wireText
        }
    }
}
