/*
 * Asks the root surface's record whether leaving is allowed for the given action, and refuses when
 * no root record exists.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction

suspend fun PluginRuntimeNavigationCoordinator.requestBeforeLeaveBlock(
    action: PluginBeforeLeaveAction,
): Boolean {
    val rootRecord = records[rootSurfaceId] ?: return false
    return requestBeforeLeaveLocked(rootRecord, action)
}
