/*
 * Scope of a search, with each entry paired with a numeric wire value from 0 to 3 and decoded by
 * matching that value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SearchSearchScope(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    CreateByMe(BamValue.NumberValue(1.0)),
    AllWithCollaborator(BamValue.NumberValue(2.0)),
    CanImportToSpace(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): SearchSearchScope? {
            val wireText = value?.getWireText()
            // Matching compares wire text, so NumberValue(2.0) resolves to AllWithCollaborator; a
            // value that matches no entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
