/*
 * Wraps an AuthedIdentity so that invoking it switches to that passport account through
 * authRepository and returns the resulting LoginResult wrapped in a Result.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult

private class PassportAccountSwitcher(
    private val account: AuthedIdentity,
) : suspend () -> Result<LoginResult> {
    override suspend fun invoke(): Result<LoginResult> =
        LoginRepository.authRepository.switchPassportAccount(account)
}
