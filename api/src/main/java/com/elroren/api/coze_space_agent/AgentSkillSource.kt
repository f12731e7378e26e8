/*
 * Maps the two skill sources to numeric wire values; fromJson matches an incoming value by
 * comparing wire text and returns null when no entry matches.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class AgentSkillSource(override val wireValue: BamValue) : BamWireEnum {
    Online(BamValue.NumberValue(1.0)),

    Debug(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): AgentSkillSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
