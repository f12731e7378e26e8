/*
 * Maps replay open and close operations to wire codes 1 and 2 and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Replay Operations Enum  回放操作，
 *
 * 1 开启
 * 2 关闭
 */
enum class TaskTaskReplayOperateType(override val wireValue: BamValue) : BamWireEnum {
    Open(BamValue.NumberValue(1.0)),
    Close(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Picks the first entry whose wire text equals the given value's wire text, so input that
         * matches neither code yields null.
         */
        fun fromJson(value: BamValue?): TaskTaskReplayOperateType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
