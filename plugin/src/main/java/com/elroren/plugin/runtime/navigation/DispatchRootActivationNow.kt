/*
 * Activates the root record with the activation's navigation and payload, saves that payload to
 * the current root history entry and publishes root_activated; returns false when no root record
 * exists.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelActivation

internal suspend fun PluginRuntimeNavigationCoordinator.dispatchRootActivationNow(
    activation: PluginPanelActivation,
): Boolean {
    val record = records[rootSurfaceId] ?: return false
    activateLocked(record, activation.navigation, activation.payload, true)
    updateCurrentRootHistoryPayloadLocked(activation.payload)
    publishLocked("root_activated")
    return true
}
