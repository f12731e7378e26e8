/*
 * Maps two sort orders to numeric wire values and back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DatabaseIdeSortOrder(override val wireValue: BamValue) : BamWireEnum {
    ASC(BamValue.NumberValue(1.0)),
    DESC(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * Matches by getWireText output rather than by raw values; with no match, firstOrNull
         * yields null.
         */
        public fun fromJson(value: BamValue?): DatabaseIdeSortOrder? = entries.firstOrNull {
            getWireText(it.wireValue) == value?.let { v -> getWireText(v) }
        }
    }
}
