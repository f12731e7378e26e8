/*
 * Maps the language choice to numeric wire values, with Chinese sent as 0 and English as 1.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExpertAgentLanguage(override val wireValue: BamValue) : BamWireEnum {
    Chinese(BamValue.NumberValue(0.0)),
    English(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Compares getWireText of the input with that of each entry's wire value; for example 1.0
         * gives English, and no match gives null.
         */
        fun fromJson(value: BamValue?): ExpertAgentLanguage? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
