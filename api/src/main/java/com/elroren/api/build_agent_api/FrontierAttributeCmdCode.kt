/*
 * Maps attribute command codes to numeric wire values and decodes a received value back to an
 * entry.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class FrontierAttributeCmdCode(override val wireValue: BamValue) : BamWireEnum {
    AddAttributes(BamValue.NumberValue(1.0)),
    RemoveAttributes(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): FrontierAttributeCmdCode? {
            // Matches by wire text, so NumberValue(2.0) yields RemoveAttributes, and a value that
            // matches no entry yields null.
            return FrontierAttributeCmdCode.entries.firstOrNull { item ->
                item.wireValue.getWireText() == value?.getWireText()
            }
        }
    }
}
