/*
 * Sort direction for search results, sent as the number 0 for Desc and 1 for Asc.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SearchSortOrderType(override val wireValue: BamValue) : BamWireEnum {
    Desc(BamValue.NumberValue(0.0)),
    Asc(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): SearchSortOrderType? {
            val wireText = value?.getWireText()
            // The input's wire text is compared with each entry's, so a value such as 3.0 that
            // matches neither entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
