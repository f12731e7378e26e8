/*
 * Lists the agent kinds, and each entry carries a numeric wire value from 0.0 to 4.0. fromJson
 * returns the first entry whose wire text equals the incoming value's text. For example, a value
 * with the same text as NumberValue(2.0) gives TaskAgent.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundAgentType (override val wireValue: BamValue): BamWireEnum {
    StartAgent (BamValue.NumberValue(0.0)),
    LLMAgent (BamValue.NumberValue(1.0)),
    TaskAgent (BamValue.NumberValue(2.0)),
    GlobalAgent (BamValue.NumberValue(3.0)),
    BotAgent (BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundAgentType? {
            // firstOrNull gives null when no entry's text matches.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
