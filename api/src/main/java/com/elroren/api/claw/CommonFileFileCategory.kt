/*
 * Maps a file category to its numeric wire value and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonFileFileCategory(override val wireValue: BamValue) : BamWireEnum {
    Image(BamValue.NumberValue(1.0)),
    Audio(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonFileFileCategory? {
            // Compares the getWireText of both sides, so NumberValue(2.0) selects Audio; a value
            // matching no entry yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
