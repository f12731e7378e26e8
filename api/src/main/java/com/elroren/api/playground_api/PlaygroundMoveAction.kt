/*
 * Lists the move actions for a bot, with wire numbers 0 through 5. fromJson turns a wire value
 * back into an action by comparing the text of the values.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Playground中移动Bot动作类型枚举
public enum class PlaygroundMoveAction(override val wireValue: BamValue) : BamWireEnum {
    // 正常的移动
    Move(BamValue.NumberValue(0.0)),

    // 强制移动
    ForcedMove(BamValue.NumberValue(1.0)),

    // 重试移动
    RetryMove(BamValue.NumberValue(2.0)),

    // 预览移动
    Preview(BamValue.NumberValue(3.0)),

    // 查看任务
    ViewTask(BamValue.NumberValue(4.0)),

    /**
     * Each new action needs a number of its own, because fromJson returns the first entry whose
     * text matches.
     */
    CancelTask(BamValue.NumberValue(5.0));

    public companion object {
        public fun fromJson(value: BamValue?): PlaygroundMoveAction? = PlaygroundMoveAction.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
