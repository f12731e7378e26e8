/*
 * Lists four suggest-reply modes, numbered 0 to 3 on the wire, used as the mode field of
 * BotCommonSuggestReplyInfo.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonSuggestReplyMode(override val wireValue: BamValue) : BamWireEnum {
    System(BamValue.NumberValue(0.0)),
    Custom(BamValue.NumberValue(1.0)),
    Disable(BamValue.NumberValue(2.0)),
    OriBot(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Picks the first entry whose wire text equals the input's; an unmatched number gives
         * null.
         */
        fun fromJson(value: BamValue?): BotCommonSuggestReplyMode? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
