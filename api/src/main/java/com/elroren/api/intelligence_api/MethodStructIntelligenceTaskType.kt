/*
 * Declares the two task kinds, Archive with code 1 and Rollback with code 2, that
 * MethodStructIntelligenceTaskInfo reads as task_type.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MethodStructIntelligenceTaskType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Archive(BamValue.NumberValue(1.0)),
    Rollback(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): MethodStructIntelligenceTaskType? {
            // Matches by getWireText text, as the task status lookup does, so an unknown code
            // gives null.
            return MethodStructIntelligenceTaskType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { bamValue -> getWireText(bamValue) } }
        }
    }
}
