/*
 * Activates a plugin presentation entry through the session host, keyed by the entry's key and
 * checked against the given target; a missing host or target returns false before any call is
 * made.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationEntry
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget

internal suspend fun activatePluginRuntimeEntry(
    entry: PluginRuntimePresentationEntry,
    pluginSessionHost: CozeProductionPluginSessionHost?,
    activationTarget: PluginRuntimeSessionTarget?,
    activation: PluginPanelActivation,
): Boolean {
    val host = pluginSessionHost ?: return false
    val target = activationTarget ?: return false
    // The Boolean returned is exactly what the host reports for this key and expected target.
    return host.activate(
        key = entry.key,
        expectedTarget = target,
        activation = activation,
    )
}
