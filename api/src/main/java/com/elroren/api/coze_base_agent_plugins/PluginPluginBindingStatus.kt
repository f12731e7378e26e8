/*
 * Maps plugin binding statuses to numeric wire values and back.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PluginPluginBindingStatus(override val wireValue: BamValue) : BamWireEnum {
    ALL(BamValue.NumberValue(0.0)),
    ENABLED(BamValue.NumberValue(1.0)),
    DISABLED(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): PluginPluginBindingStatus? {
            // Entries are matched by wire text, so NumberValue(2.0) gives DISABLED, and a value
            // that matches no entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
