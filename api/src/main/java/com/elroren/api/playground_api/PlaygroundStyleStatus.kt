/*
 * Style status enum: Dark is wire number 1.0, Light is 2.0.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundStyleStatus(override val wireValue: BamValue) : BamWireEnum {
    Dark(BamValue.NumberValue(1.0)),
    Light(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by wire text rather than by BamValue equality; no match gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundStyleStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
