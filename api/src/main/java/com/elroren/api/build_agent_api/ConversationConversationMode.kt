/*
 * Maps conversation modes to numeric wire values and back, matching by wire text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ConversationConversationMode(
    override val wireValue: BamValue
) : BamWireEnum {
    Agent(BamValue.NumberValue(0.0)),
    Ask(BamValue.NumberValue(1.0)),
    DangerousConfirm(BamValue.NumberValue(2.0)),
    Plan(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * No entry uses 3; an input whose wire text matches no entry yields null.
         */
        fun fromJson(value: BamValue?): ConversationConversationMode? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
