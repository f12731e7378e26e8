/*
 * Enum with one entry, DraftBot, which is carried on the wire as the number 1.0.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MethodStructDiffModeTargetType(override val wireValue: BamValue) : BamWireEnum {
    DraftBot(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares values by their wire text rather than by BamValue equality, and returns null
         * when no entry matches.
         */
        fun fromJson(value: BamValue?): MethodStructDiffModeTargetType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
