/*
 * Lists the long-term memory meta types, whose wire values are the numbers 1 and 2.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class LongTermMemoryMetaType(override val wireValue: BamValue) : BamWireEnum {
    EventMeta(BamValue.NumberValue(1.0)),
    ProfileMeta(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares entries by wire text, not by BamValue equality, and returns null when nothing
         * matches.
         */
        fun fromJson(value: BamValue?): LongTermMemoryMetaType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
