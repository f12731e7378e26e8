/*
 * Maps explore status wire numbers onto enum entries: Online carries 1.0 and Offline carries 2.0.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundBotExploreStatus(override val wireValue: BamValue) : BamWireEnum {
    Online(BamValue.NumberValue(1.0)),
    Offline(BamValue.NumberValue(2.0)),

    ;

    companion object {
        fun fromJson(value: BamValue?): PlaygroundBotExploreStatus? {
            // Compares getWireText of each entry with getWireText of the input, not BamValue
            // equality; when nothing matches, firstOrNull yields null.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
