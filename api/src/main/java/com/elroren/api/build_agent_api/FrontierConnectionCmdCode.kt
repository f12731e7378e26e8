/*
 * Holds the single connection command code, CloseConnection on wire value 1, and decodes received
 * values by comparing wire text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class FrontierConnectionCmdCode(override val wireValue: BamValue) : BamWireEnum {
    CloseConnection(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): FrontierConnectionCmdCode? {
            // Because there is only one entry, any value whose wire text differs from
            // CloseConnection's yields null.
            return FrontierConnectionCmdCode.entries.firstOrNull { item ->
                item.wireValue.getWireText() == value?.getWireText()
            }
        }
    }
}
