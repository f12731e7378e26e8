/*
 * Closes a single surface by id, sending the root surface to the root close path and publishing
 * state afterward.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

/**
 * 关闭表面记录
 *
 * @param surfaceId surfaceId
 * @param force 是否强制关闭
 * @return 是否关闭成功
 */
internal suspend fun PluginRuntimeNavigationCoordinator.closeSurfaceRecord(
    surfaceId: String,
    force: Boolean,
): Boolean {
    // An unknown id returns false.
    val target = records[surfaceId] ?: return false
    if (target.surfaceId == rootSurfaceId) {
        return closeRootLocked(force, true)
    }
    // Unless forced, a refused CLOSE before-leave request records a rejection and aborts the
    // close.
    if (!force && !requestBeforeLeaveLocked(target, PluginBeforeLeaveAction.CLOSE)) {
        recordDiagnostic(
            "surface_close",
            TransitionOutcome.REJECTED_INVALID,
        )
        return false
    }
    closePresentationLocked(target)
    publishLocked("surface_close")
    return true
}
