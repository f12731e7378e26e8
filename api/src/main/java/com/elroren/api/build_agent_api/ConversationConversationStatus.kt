/*
 * Maps conversation states to the numeric wire values 0, 1 and 2 and back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ConversationConversationStatus(override val wireValue: BamValue) : BamWireEnum {
    Idle(BamValue.NumberValue(0.0)),
    Running(BamValue.NumberValue(1.0)),
    Interrupted(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text, so NumberValue(1.0) gives Running; a value that matches no entry
         * gives null.
         */
        fun fromJson(value: BamValue?): ConversationConversationStatus? {
            return entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
        }
    }
}
