/*
 * Pairs each sort direction with a numeric wire value and maps incoming values back to a direction
 * by comparing wire text.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseIdeSortOrder(override val wireValue: BamValue) : BamWireEnum {
    ASC(BamValue.NumberValue(1.0)),
    DESC(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose wire text equals the
         * input's; if nothing matches, it returns null.
         */
        fun fromJson(value: BamValue?): DatabaseIdeSortOrder? {
            for (entry in DatabaseIdeSortOrder.entries) {
                if (getWireText(entry.wireValue) == (value?.let { getWireText(it) })) {
                    return entry
                }
            }
            return null
        }
    }
}
