/*
 * Database lifecycle status, sent on the wire as numeric codes 0 (Active) and 1 (Creating).
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseDatabaseStatus(override val wireValue: BamValue) : BamWireEnum {
    Active(BamValue.NumberValue(0.0)),
    Creating(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DatabaseDatabaseStatus? {
            // Compares the input's wire text with each constant in declaration order and returns
            // null when none matches, for example a code of 2.
            val wireText = value?.getWireText()
            return DatabaseDatabaseStatus
                .values()
                .firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
