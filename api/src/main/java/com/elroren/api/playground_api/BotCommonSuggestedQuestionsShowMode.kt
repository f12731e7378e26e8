/*
 * Defines two display modes for suggested questions: Random is 0 and All is 1 on the wire.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonSuggestedQuestionsShowMode(override val wireValue: BamValue) : BamWireEnum {
    Random(BamValue.NumberValue(0.0)),
    All(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matching uses wire text, so NumberValue(1.0) maps to All; anything unmatched gives null.
         */
        fun fromJson(value: BamValue?): BotCommonSuggestedQuestionsShowMode? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
