/*
 * Ends the current session in the Switching phase, with no expected generation.
 */
package com.elroren.data.auth.session

import com.elroren.domain.auth.AccountSessionPhase

internal suspend fun AccountSessionLifecycle.switchAccountTransition(): AccountSessionEndResult {
    return endSession(AccountSessionPhase.Switching)
}
