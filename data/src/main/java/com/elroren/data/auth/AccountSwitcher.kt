/*
 * Captures an account id so that each call to invoke asks LoginRepository.authRepository to switch
 * to that account and returns its Result directly.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

internal class AccountSwitcher(
    private val accountId: String,
) : suspend () -> Result<LoginResult> {
    override suspend fun invoke(): Result<LoginResult> =
        LoginRepository.authRepository.switchAccount(accountId)
}
