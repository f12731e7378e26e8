/*
 * Ties the two diff-mode identifiers to wire numbers 1 and 2 and resolves a BamValue to one of
 * them.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiDiffModeIdentifier(override val wireValue: BamValue) : BamWireEnum {
    ChatWithA(BamValue.NumberValue(1.0)),
    ChatWithB(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Picks the first entry whose getWireText equals that of the input, or null when none
         * does.
         */
        fun fromJson(value: BamValue?): DeveloperApiDiffModeIdentifier? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
