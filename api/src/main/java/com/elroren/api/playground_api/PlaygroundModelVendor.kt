/*
 * Enumerates the model vendors, with wire numbers 1 through 4.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PlaygroundModelVendor(override val wireValue: BamValue) : BamWireEnum {
    GPTOpenAPI(BamValue.NumberValue(1.0)),

    Maas(BamValue.NumberValue(2.0)),

    LLMFlow(BamValue.NumberValue(3.0)),

    Merlin(BamValue.NumberValue(4.0));

    public companion object {
        /**
         * Matches by comparing the text form of each entry's wire value with the input's text. The
         * first equal entry wins, and otherwise the result is null.
         */
        public fun fromJson(value: BamValue?): PlaygroundModelVendor? = PlaygroundModelVendor.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
