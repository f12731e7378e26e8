/*
 * Holds a task's replay state, with open as code 1 and close as code 2, the same codes the replay
 * operation enum uses.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Replay open/close status  回放开启状态 1 开启 2 关闭
 *
 * 1 开启
 * 2 关闭
 */
enum class TaskTaskReplayStatus(override val wireValue: BamValue) : BamWireEnum {
    Open(BamValue.NumberValue(1.0)),
    Close(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire texts, and unmatched input yields null.
         */
        fun fromJson(value: BamValue?): TaskTaskReplayStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
