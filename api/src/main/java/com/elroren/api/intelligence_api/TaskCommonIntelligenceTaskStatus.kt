/*
 * Maps the task status wire numbers 1 through 4 to enum constants, and decodes a BamValue back to
 * a constant by its wire text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 任务状态 */
enum class TaskCommonIntelligenceTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    Success(BamValue.NumberValue(1.0)),
    Processing(BamValue.NumberValue(2.0)),
    Failed(BamValue.NumberValue(3.0)),
    Canceled(BamValue.NumberValue(4.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): TaskCommonIntelligenceTaskStatus? {
            val needle = value?.wireText
            // Matching compares wire text, not BamValue equality, and a value that no entry
            // matches yields null.
            return entries.firstOrNull { it.wireValue.wireText == needle }
        }
    }
}
