/*
 * Maps picture-generation states to numeric wire values 0 to 4, which fromJson matches to turn a
 * BamValue back into an entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundGenPicStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Generating(BamValue.NumberValue(1.0)),
    Success(BamValue.NumberValue(2.0)),
    Fail(BamValue.NumberValue(3.0)),
    Cancel(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares by wire text, not by the BamValue itself, and returns null when no entry's text
         * matches.
         */
        fun fromJson(value: BamValue?): PlaygroundGenPicStatus? =
            entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
