/*
 * Lists the task types, carried on the wire as 1 and 2, and is used by
 * ExpertAgentStockConfig.fromJson to decode stock_task_type.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 任务类型 */
enum class ExpertAgentStockTaskType(override val wireValue: BamValue) : BamWireEnum {
    /** 普通对话 */
    GeneralChat(BamValue.NumberValue(1.0)),
    /** 定时任务 */
    Scheduled(BamValue.NumberValue(2.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): ExpertAgentStockTaskType? {
            // Returns the first entry whose wire text equals the text of the value, or null when
            // none matches.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
