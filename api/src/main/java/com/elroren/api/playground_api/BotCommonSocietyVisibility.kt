/*
 * Maps three visibility choices to the numeric wire values 1, 2 and 3.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonSocietyVisibility(override val wireValue: BamValue) : BamWireEnum {
    Public(BamValue.NumberValue(1.0)),
    Anonymous(BamValue.NumberValue(2.0)),
    Custom(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire text, not BamValue equality, and returns the first entry that matches, or
         * null when none does.
         */
        fun fromJson(value: BamValue?): BotCommonSocietyVisibility? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
