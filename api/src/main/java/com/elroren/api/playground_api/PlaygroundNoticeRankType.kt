/*
 * Maps the notice rank filter to numeric wire values: 0 for All and 1 for Unread.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundNoticeRankType(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Unread(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundNoticeRankType? {
            // Entries are matched by comparing wire text, not BamValue equality, and input whose
            // text matches no entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
