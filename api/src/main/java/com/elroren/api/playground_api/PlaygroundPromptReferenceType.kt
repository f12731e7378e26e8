/*
 * Maps the four kinds of prompt reference to numeric wire codes and back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundPromptReferenceType(override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    ImageFlow(BamValue.NumberValue(3.0)),
    Knowledge(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches by comparing wire text rather than BamValue equality. Returns null when no entry
         * matches, for example an incoming code of 5.
         */
        fun fromJson(value: BamValue?): PlaygroundPromptReferenceType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
