/*
 * Session search filter sent as a number: All is 0, Private is 1, NormalProject is 2 and
 * VideoProject is 3. fromJson matches entries by wire text and returns null when none matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonSessionSearchType(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    NormalProject(BamValue.NumberValue(2.0)),
    VideoProject(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): CommonSessionSearchType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
