/*
 * Marks whether a task was created by the user (code 0) or came from the example space (code 1);
 * unlike the sibling enums, its codes start at zero.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 任务来源，枚举为0-自主创建、1-示例空间
 *
 * 0 自主创建
 * 1 示例空间
 */
enum class TaskTaskSourceFrom(override val wireValue: BamValue) : BamWireEnum {
    UserCreate(BamValue.NumberValue(0.0)),
    Example(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): TaskTaskSourceFrom? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
