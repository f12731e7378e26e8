/*
 * Lists the task types with their numeric wire values, which fromJson matches by comparing wire
 * text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * MethodStruct_TaskType
 *
 * @property wireValue Wire-format value.
 */
enum class MethodStructTaskType(override val wireValue: BamValue) : BamWireEnum {
    ProjectCopy(BamValue.NumberValue(1.0)),
    BotCopy(BamValue.NumberValue(2.0)),
    VibeProjectCopy(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matching compares getWireText output, not BamValue equality; the first matching constant
         * wins, and no match gives null.
         */
        fun fromJson(value: BamValue?): MethodStructTaskType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
