/*
 * Runs back handling inside withActionLocked, keyed by the token's action id, and returns its
 * result.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.ui.architecture.diagnostics.ActionToken

internal suspend fun PluginRuntimeNavigationCoordinator.handleBackToken(token: ActionToken): Boolean =
    withActionLocked(token.actionId) { handleBackLocked() }
