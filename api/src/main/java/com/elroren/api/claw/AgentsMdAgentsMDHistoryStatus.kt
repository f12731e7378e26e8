/*
 * Maps the numeric history status codes carried in JSON to enum entries, and back, through each
 * entry's wireValue.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AgentsMdAgentsMDHistoryStatus(override val wireValue: BamValue) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Success(BamValue.NumberValue(2.0)),
    Ignored(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    Expired(BamValue.NumberValue(5.0)),
    Rejected(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Picks the first entry whose wire text equals that of value, so a value with the same
         * text as NumberValue(3.0) yields Ignored; a value matching no entry gives null.
         */
        fun fromJson(value: BamValue?): AgentsMdAgentsMDHistoryStatus? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
