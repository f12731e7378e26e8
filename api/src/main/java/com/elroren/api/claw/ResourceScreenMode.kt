/*
 * Maps the two screen modes to the numeric wire values 0 and 1.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ResourceScreenMode(
    public override val `wireValue`: BamValue
) : BamWireEnum {
    POSITION(BamValue.NumberValue(0.0)),
    ELEMENT(BamValue.NumberValue(1.0));
    public companion object {
        /**
         * Matches entries by comparing wire text, so a value that fits no entry gives null.
         */
        public fun fromJson(`value`: BamValue?): ResourceScreenMode? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
