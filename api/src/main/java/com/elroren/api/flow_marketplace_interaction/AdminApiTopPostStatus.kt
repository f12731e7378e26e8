/*
 * Maps the top-post status codes 1, 2 and 3 to InEffect, NotBegun and Finished.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AdminApiTopPostStatus(override val wireValue: BamValue) : BamWireEnum {
    InEffect(BamValue.NumberValue(1.0)),
    NotBegun(BamValue.NumberValue(2.0)),
    Finished(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by comparing getWireText of both sides, so NumberValue(2.0) gives NotBegun, and
         * a code with no entry gives null.
         */
        fun fromJson(value: BamValue?): AdminApiTopPostStatus? = entries.firstOrNull { getWireText(it.wireValue) == if (value != null) getWireText(value) else null }
    }
}
