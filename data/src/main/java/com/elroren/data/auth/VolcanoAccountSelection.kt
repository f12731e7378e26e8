/*
 * Captures a trn so that each call to invoke asks authRepository to select the matching Volcano
 * account.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

internal class VolcanoAccountSelection(
    private val trn: String,
) : suspend () -> Result<LoginResult> {
    override suspend fun invoke(): Result<LoginResult> =
        LoginRepository.authRepository.selectVolcanoAccount(trn)
}
