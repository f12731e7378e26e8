/*
 * Revokes the session authorities when loading the document fails.
 */
package com.elroren.plugin.runtime.session

private suspend fun PluginRuntimeSessionCoordinator.SessionAuthorities.revokeOnDocumentFailure() {
    revoke()
}
