/*
 * Maps bot modes to the wire numbers 0, 1 and 2, and fromJson returns the entry whose wire text
 * equals the given value's.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundBotMode(override val wireValue: BamValue) : BamWireEnum {
    SingleMode(BamValue.NumberValue(0.0)),
    MultiMode(BamValue.NumberValue(1.0)),
    WorkflowMode(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Returns null when no entry's wire text matches.
         */
        fun fromJson(value: BamValue?): PlaygroundBotMode? = entries.find {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
