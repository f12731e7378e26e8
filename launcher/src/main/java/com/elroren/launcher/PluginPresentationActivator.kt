package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationEntry
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget

/**
 * Forwards a plugin panel activation request to the [CozeProductionPluginSessionHost]
 * for the target.
 *
 * It does not inspect the entry type or interpret [PluginPanelActivation] semantics.
 */
internal class PluginPresentationActivator(
    private val host: CozeProductionPluginSessionHost?,
    private val target: PluginRuntimeSessionTarget,
    private val activation: PluginPanelActivation,
) {
    /**
     * Forwards [entry] to the host. Returns `false` when no host is available or when the
     * host reports it did not activate the entry.
     */
    suspend operator fun invoke(entry: PluginRuntimePresentationEntry): Boolean {
        // With no host, nothing is forwarded and nothing is thrown. The caller only sees false.
        val host = host ?: return false
        val key: PluginRuntimeOwnershipKey = entry.key
        // Only the entry's ownership key reaches the host; the rest of the entry is not forwarded.
        return host.activate(key, target, activation)
    }
}
