/*
 * Lists the dislike reasons a chat reply can be tagged with, each tied to a numeric wire value
 * from 1 to 9.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ChatDislikeOption(override val wireValue: BamValue) : BamWireEnum {
    RequirementsNotMet(BamValue.NumberValue(1.0)),
    FunctionDefect(BamValue.NumberValue(2.0)),
    PoorDesign(BamValue.NumberValue(3.0)),
    InteractionIssue(BamValue.NumberValue(4.0)),
    LongTimeWait(BamValue.NumberValue(5.0)),
    RequirementsMisunderstood(BamValue.NumberValue(6.0)),
    BadPlanning(BamValue.NumberValue(7.0)),
    ExecutionFailed(BamValue.NumberValue(8.0)),
    UnstableExecution(BamValue.NumberValue(9.0));

    companion object {
        /**
         * Compares wire text; the first entry whose text equals the input's is returned, and no
         * match yields null.
         */
        fun fromJson(value: BamValue?): ChatDislikeOption? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
