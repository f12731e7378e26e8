/*
 * Two-valued flag sent on the wire as the number 0 (Default) or 1 (Terminate).
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelTerminateFlag(
    override val wireValue: BamValue,
) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Terminate(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches on wire text, not object identity; unmatched input gives null.
         */
        fun fromJson(value: BamValue?): ModelTerminateFlag? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
