/*
 * Lists four backtrack modes, each carried on the wire as a number from 1 to 4.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonBacktrackMode(override val wireValue: BamValue) : BamWireEnum {
    Current(BamValue.NumberValue(1.0)),
    Previous(BamValue.NumberValue(2.0)),
    Start(BamValue.NumberValue(3.0)),
    MostSuitable(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches by wire text, so NumberValue(3.0) yields Start; input that matches no entry
         * gives null.
         */
        fun fromJson(value: BamValue?): BotCommonBacktrackMode? = entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
    }
}
