/*
 * Revokes the session authorities when authorization fails.
 */
package com.elroren.plugin.runtime.session

private suspend fun PluginRuntimeSessionCoordinator.SessionAuthorities.revokeOnAuthorizationFailure() {
    revoke()
}
