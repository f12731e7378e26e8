/*
 * Maps two language choices to numeric wire values, 0 and 1, and decodes them back.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ExpertAgentLanguage(override val wireValue: BamValue) : BamWireEnum {
    Chinese(BamValue.NumberValue(0.0)),
    English(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ExpertAgentLanguage? {
            // Matching compares wireText, not the values themselves; an unmatched value yields
            // null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
