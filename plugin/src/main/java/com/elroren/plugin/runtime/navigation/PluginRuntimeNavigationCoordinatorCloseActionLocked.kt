/*
 * Closes the root surface under the lock held for the token's action id, and reports whether it
 * closed.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.ui.architecture.diagnostics.ActionToken

/**
 * 关闭操作
 *
 * @param force 是否强制关闭
 * @return 是否关闭成功
 */
internal suspend fun PluginRuntimeNavigationCoordinator.closeActionLocked(
    token: ActionToken,
    force: Boolean,
): Boolean {
    return withActionLocked(token.actionId) {
        closeRootLocked(force, true)
    }
}
