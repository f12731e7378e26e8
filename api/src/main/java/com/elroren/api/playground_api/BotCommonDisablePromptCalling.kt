/*
 * Maps a prompt-calling on/off flag to its numeric wire value, with Off as 0 and On as 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonDisablePromptCalling(override val wireValue: BamValue) : BamWireEnum {
    Off(BamValue.NumberValue(0.0)),
    On(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares wireText forms, so input that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): BotCommonDisablePromptCalling? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
