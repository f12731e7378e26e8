/*
 * Ends the session in the LoggedOut phase, passing the caller's expected generation on to
 * endSession.
 */
package com.elroren.data.auth.session

import com.elroren.domain.auth.AccountSessionPhase

internal suspend fun AccountSessionLifecycle.clearCapturedSessionLockedTransition(expectedGeneration: Long): AccountSessionEndResult {
    return endSession(AccountSessionPhase.LoggedOut, expectedGeneration)
}
