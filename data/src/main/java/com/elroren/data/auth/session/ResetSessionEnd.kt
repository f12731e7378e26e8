/*
 * Ends the session in the LoggedOut phase without passing an expected generation.
 */
package com.elroren.data.auth.session

import com.elroren.domain.auth.AccountSessionPhase

internal suspend fun AccountSessionLifecycle.resetSessionEnd(): AccountSessionEndResult {
    return endSession(AccountSessionPhase.LoggedOut)
}
