/*
 * Lists the two answer-action modes, Default and Customize, keyed by wire codes 1 and 2.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonAnswerActionsMode(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(1.0)),
    Customize(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by wireText, so 2.0 resolves to Customize and an unknown code gives null.
         */
        fun fromJson(value: BamValue?): BotCommonAnswerActionsMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
