/*
 * Maps five agent kinds to the numeric wire values 0 to 4 and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiAgentType(override val wireValue: BamValue) : BamWireEnum {
    StartAgent(BamValue.NumberValue(0.0)),
    LLMAgent(BamValue.NumberValue(1.0)),
    TaskAgent(BamValue.NumberValue(2.0)),
    GlobalAgent(BamValue.NumberValue(3.0)),
    BotAgent(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares the getWireText output of both sides rather than the values themselves, so an
         * input of NumberValue(2.0) finds TaskAgent. Input that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiAgentType? =
    DeveloperApiAgentType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
    }
}
