/*
 * Lists a bot's two market states with numeric wire values, Offline 0 and Online 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundBotMarketStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Offline(BamValue.NumberValue(0.0)),
    Online(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches on wire text rather than on the BamValue object, and an unmatched value gives
         * null.
         */
        fun fromJson(value: BamValue?): PlaygroundBotMarketStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
