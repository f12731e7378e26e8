/*
 * Pairs each development mode with a numeric wire value and resolves an incoming BamValue back to
 * a mode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiDevelopMode(override val wireValue: BamValue) : BamWireEnum {
    DevModeSingle(BamValue.NumberValue(0.0)),
    DevModeCollaboration(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Compares both sides through getWireText, so a value whose text matches no entry gives
         * null.
         */
        fun fromJson(value: BamValue?): DeveloperApiDevelopMode? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
