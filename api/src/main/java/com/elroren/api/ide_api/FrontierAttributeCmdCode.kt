/*
 * Maps attribute commands to numeric wire values, 1 to add attributes and 2 to remove them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FrontierAttributeCmdCode(override val wireValue: BamValue) : BamWireEnum {
    AddAttributes(BamValue.NumberValue(1.0)),
    RemoveAttributes(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): FrontierAttributeCmdCode? {
            // Matches by wire text rather than by BamValue equality; text that matches no entry
            // gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
