/*
 * Maps the two publish states, 0 and 1, to wire values and back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundPublish(override val wireValue: BamValue) : BamWireEnum {
    NoPublish(BamValue.NumberValue(0.0)),
    HadPublished(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Lookup compares wire text, so a value matching neither entry yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundPublish? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
