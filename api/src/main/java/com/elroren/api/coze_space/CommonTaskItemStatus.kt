/*
 * Lists task states, with numeric wire values from 0 to 5.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 任务状态 */
enum class CommonTaskItemStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    Running(BamValue.NumberValue(2.0)),
    Completed(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    Cancelled(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Scans the entries in order and returns the first whose getWireText equals the incoming
         * value's. For example, a value that reads like NumberValue(4.0) gives Failed, and an
         * unmatched value gives null.
         */
        fun fromJson(value: BamValue?): CommonTaskItemStatus? {
            for (entry in entries) {
                if (getWireText(entry.wireValue) == value?.let { getWireText(it) }) {
                    return entry
                }
            }
            return null
        }
    }
}
