/*
 * Lists where a skill copy comes from, with each entry tied to a numeric wire value.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SkillSkillCopySource(override val wireValue: BamValue) : BamWireEnum {
    PROJECTCOPY(BamValue.NumberValue(1.0)),
    SKILLSTORE(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): SkillSkillCopySource? {
            val wireText = value?.getWireText()
            // Matches on wire text, so input that matches no entry returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
