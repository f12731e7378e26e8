/*
 * Maps restore progress to the numeric wire codes 0, 1 and 2, and turns an incoming BamValue back
 * into its constant.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseDatabaseRestoreStatus(override val wireValue: BamValue) : BamWireEnum {
    Restoring(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DatabaseDatabaseRestoreStatus? {
            // The match is on wire text, not on raw numbers, so the input and each constant's
            // NumberValue must render the same text. If nothing matches, the result is null.
            val wireText = value?.getWireText()
            return DatabaseDatabaseRestoreStatus
                .values()
                .firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
