/*
 * Lists the device install states, each tied to a numeric wire value from 0 to 3.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PluginPluginDeviceInstallStatus(override val wireValue: BamValue) : BamWireEnum {
    PENDING(BamValue.NumberValue(0.0)),
    INSTALLED(BamValue.NumberValue(1.0)),
    FAILED(BamValue.NumberValue(2.0)),
    UNINSTALLED(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): PluginPluginDeviceInstallStatus? {
	            // Matching compares getWireText results, not the raw BamValue. With no match,
	            // firstOrNull returns null.
	            val wantedText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wantedText }
        }
    }
}
