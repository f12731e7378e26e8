/*
 * Lists the states of a skill generation task, with each entry carrying a numeric wire value from
 * 1 to 3.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SkillSkillGenTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    PENDING(BamValue.NumberValue(1.0)),
    SUCCESS(BamValue.NumberValue(2.0)),
    FAILED(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): SkillSkillGenTaskStatus? {
            val wireText = value?.getWireText()
            // Returns the first entry whose wire text is equal, or null if none matches.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
