/*
 * Lists the space modes, Normal as 0 and DevMode as 1 on the wire, decoding input by matching its
 * wire text to each constant's; no match gives null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundSpaceMode(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    DevMode(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundSpaceMode? {
            val target = value?.getWireText()
            return values().firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
