/*
 * Pairs the set of enabled plugin capabilities with a host-supplied JSON object; supports consults
 * only the set, never the JSON.
 */
package com.elroren.plugin.runtime.capability

import kotlinx.serialization.json.JsonObject

data class PluginCapabilitySnapshot(
    val enabled: Set<PluginCapability>,
    val hostCapabilities: JsonObject
) {
    fun supports(capability: PluginCapability): Boolean = capability in enabled
}
