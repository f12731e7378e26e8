/*
 * Defers a switch to the stored account named by accountId until invoked, then routes it through
 * LoginRepository.switchAccountSession.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

private class AccountSwitchLogin(
    private val accountId: String,
) : suspend () -> Result<LoginResult> {
    /**
     * The same accountId serves both as the target user and as the input of the AccountSwitcher
     * passed as the switch action.
     */
    override suspend fun invoke(): Result<LoginResult> =
        LoginRepository.switchAccountSession(
            targetUserId = accountId,
            switchAction = AccountSwitcher(accountId),
        )
}
