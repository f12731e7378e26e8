/*
 * Translates run status codes between wire values and enum entries: 1 is Running, 2 is Idle.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Session conversation run status.
 * 1: Running, 2: Idle
 */
enum class SessionConversationSessionConversationRunStatus(override val wireValue: BamValue) : BamWireEnum {
    Running(BamValue.NumberValue(1.0)),
    Idle(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text, so a missing or unrecognized code yields null.
         */
        fun fromJson(value: BamValue?): SessionConversationSessionConversationRunStatus? = entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
