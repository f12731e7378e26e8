/*
 * Lists the reasons a run can end, each tied to a numeric wire value from 0 to 4, and maps an
 * incoming BamValue back to its entry.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class LttTerminateType(
    override val wireValue: BamValue
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    SystemError(BamValue.NumberValue(1.0)),
    InsufficientBalance(BamValue.NumberValue(2.0)),
    UserManual(BamValue.NumberValue(3.0)),
    Timeout(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): LttTerminateType? {
            val wireText = value?.getWireText()
            // Entries are compared by wire text rather than by BamValue identity; a value that
            // matches no entry gives null, not Unknown.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
