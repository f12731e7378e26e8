/*
 * Lists the install states a device can report for a plugin, each tied to a numeric wire value
 * from 0 to 3.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PluginPluginDeviceInstallStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    PENDING(BamValue.NumberValue(0.0)),
    INSTALLED(BamValue.NumberValue(1.0)),
    FAILED(BamValue.NumberValue(2.0)),
    UNINSTALLED(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): PluginPluginDeviceInstallStatus? {
            // Compares wireText, so NumberValue(2.0) gives FAILED, while a null or unmatched value
            // gives null.
            return entries.firstOrNull { spec -> spec.wireValue.wireText == value?.wireText }
        }
    }
}
