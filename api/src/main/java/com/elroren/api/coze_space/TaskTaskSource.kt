/*
 * Tags where a task runs, with online as code 1 and debug as code 2.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 任务来源
 *
 * 1 为 online 在线
 * 2 为 debug 调试
 */
enum class TaskTaskSource(override val wireValue: BamValue) : BamWireEnum {
    Online(BamValue.NumberValue(1.0)),
    Debug(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Finds the entry by comparing wire texts, and gives null when nothing matches.
         */
        fun fromJson(value: BamValue?): TaskTaskSource? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
