/*
 * Maps a scene value on the wire to its enum entry, and BotStore is the only entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundGetBotVersionScene(override val wireValue: BamValue) :
    BamWireEnum {
    BotStore(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundGetBotVersionScene? {
            // Both sides are compared by wire text, and null or unmatched input gives null.
            val current = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == current }
        }
    }
}
