/*
 * Keeps the previous authentication state and principal between calls, so each session change is
 * judged against the one before it.
 */
package com.elroren.launcher

// Invalidates when the account session logs out or switches to a different principal.
internal class TeamSubscriptionAccountSessionGuard(
    private val invalidate: () -> Unit,
) {
    private var previousPrincipal: TeamSubscriptionAccountPrincipal? = null
    private var wasAuthenticated = false

    fun onAccountSessionChanged(
        authenticated: Boolean,
        principal: TeamSubscriptionAccountPrincipal?,
    ) {
        val hadAuthenticated = wasAuthenticated
        val oldPrincipal = previousPrincipal
        // An authenticated flag with a null principal counts as logged out, and only an
        // authenticated principal is remembered.
        wasAuthenticated = authenticated && principal != null
        previousPrincipal = if (wasAuthenticated) principal else null

        when {
            !wasAuthenticated && (hadAuthenticated || oldPrincipal != null) -> invalidate()
            // The first authenticated call only sets the baseline. A principal equal by == does
            // not invalidate.
            hadAuthenticated && oldPrincipal != null && principal != null &&
                oldPrincipal != principal -> invalidate()
        }
    }
}
