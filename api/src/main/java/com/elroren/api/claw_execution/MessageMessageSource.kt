/*
 * Maps the source of a message to numeric wire codes: user 1, agent 2, project 3.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MessageMessageSource(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0)),
    Project(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares entries by wire text and returns null when no entry's code matches.
         */
        fun fromJson(value: BamValue?): MessageMessageSource? = entries.firstOrNull { candidate -> candidate.wireValue.getWireText() == value?.getWireText() }
    }
}
