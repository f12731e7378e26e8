/*
 * Maps the wire number 1 to the Pause operation and back, so operations can be read from and
 * written to JSON.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Operation types.
 * 1: Pause
 */
enum class SessionConversationOperation(override val wireValue: BamValue) : BamWireEnum {
    Pause(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches by wire text, so an absent or unknown value yields null.
         */
        fun fromJson(value: BamValue?): SessionConversationOperation? = entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
