/*
 * Lists the auth types a connector template can use, each tied to a numeric wire value, and maps
 * an incoming BamValue back to one of them.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateConnectorAuthType(override val wireValue: BamValue) : BamWireEnum {
    Custom(BamValue.NumberValue(2.toDouble())),
    OAuth(BamValue.NumberValue(3.toDouble()));

    companion object {
        fun fromJson(value: BamValue?): McpTemplateConnectorAuthType? {
            // Entries are matched by comparing the getWireText form of both sides, not by BamValue
            // equality. A value whose text matches neither entry yields null.
            return McpTemplateConnectorAuthType.entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
        }
    }
}
