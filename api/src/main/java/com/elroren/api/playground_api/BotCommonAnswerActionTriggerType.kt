/*
 * Maps numeric wire codes to the three trigger kinds for answer actions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonAnswerActionTriggerType(override val wireValue: BamValue) : BamWireEnum {
    Direct(BamValue.NumberValue(1.0)),
    WebView(BamValue.NumberValue(2.0)),
    SendMessage(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches by wireText rather than by the values themselves, so NumberValue(3.0) resolves
         * to SendMessage, and a code matching no entry gives null.
         */
        fun fromJson(value: BamValue?): BotCommonAnswerActionTriggerType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
