/*
 * Lists the bot modes with their numeric wire values 0 to 2. fromJson returns the entry whose wire
 * text equals the input's, or null when none matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonBotMode(override val wireValue: BamValue) : BamWireEnum {
    SingleMode(BamValue.NumberValue(0.0)),
    MultiMode(BamValue.NumberValue(1.0)),
    WorkflowMode(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonBotMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
