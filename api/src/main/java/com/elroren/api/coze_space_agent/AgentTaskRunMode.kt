/*
 * Maps three task run modes to numeric wire values 0 to 2; fromJson returns the first entry whose
 * getWireText matches the incoming value's, else null.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AgentTaskRunMode(override val wireValue: BamValue) : BamWireEnum {
    HandsOff(BamValue.NumberValue(0.0)),
    Cooperative(BamValue.NumberValue(1.0)),
    Auto(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): AgentTaskRunMode? = AgentTaskRunMode.entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
