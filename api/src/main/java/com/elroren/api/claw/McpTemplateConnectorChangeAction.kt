/*
 * Lists the change kinds Add, Update and Delete with wire values 1, 2 and 3, and maps a received
 * BamValue back to the entry with the same wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class McpTemplateConnectorChangeAction(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.toDouble())),
    Update(BamValue.NumberValue(2.toDouble())),
    Delete(BamValue.NumberValue(3.toDouble()));

    companion object {
        fun fromJson(value: BamValue?): McpTemplateConnectorChangeAction? {
            // Returns null when no entry matches, so a change with an unknown action keeps action
            // as null instead of failing.
            return McpTemplateConnectorChangeAction.entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
        }
    }
}
