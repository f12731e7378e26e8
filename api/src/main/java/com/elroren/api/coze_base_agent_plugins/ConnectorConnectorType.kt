/*
 * Maps connector kinds to the numeric wire codes 0 to 2.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ConnectorConnectorType(override val wireValue: BamValue) : BamWireEnum {
    UNKNOWN(BamValue.NumberValue(0.0)),
    MCP(BamValue.NumberValue(1.0)),
    CLI(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by comparing wireText, so NumberValue(2.0) yields CLI and any code outside 0 to
         * 2 yields null.
         */
        fun fromJson(value: BamValue?): ConnectorConnectorType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
