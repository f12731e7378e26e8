/*
 * Defines two sort orders with numeric wire values and maps a BamValue back to one.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseIdeSortBy(override val wireValue: BamValue) : BamWireEnum {
    NAME(BamValue.NumberValue(1.0)),
    INSERTEDAT(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DatabaseIdeSortBy? {
            val wire = value?.let { getWireText(it) }
            // Matching compares getWireText results, so an input whose text equals that of
            // NumberValue(2.0) gives INSERTEDAT; no match gives null.
            return DatabaseIdeSortBy.entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
