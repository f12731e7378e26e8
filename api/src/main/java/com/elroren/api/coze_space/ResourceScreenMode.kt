package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * These values are sent as numbers: POSITION is 0 and ELEMENT is 1. Reordering the entries does
 * not change them.
 */
enum class ResourceScreenMode(override val wireValue: BamValue) : BamWireEnum {
    POSITION(BamValue.NumberValue(0.0)),
    ELEMENT(BamValue.NumberValue(1.0));

    companion object {
        // Matches by the wire text of the value; returns null when nothing matches.
        fun fromJson(value: BamValue?): ResourceScreenMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
