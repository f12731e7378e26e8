/*
 * Runs the choice of the Volcano account identified by trn as a login, by handing a
 * VolcanoAccountSelection to authSessionFlowRepository.runLogin.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

private class VolcanoAccountLogin(
    private val trn: String,
) : suspend () -> Result<LoginResult> {
    override suspend fun invoke(): Result<LoginResult> =
        LoginRepository.authSessionFlowRepository.runLogin(
            action = VolcanoAccountSelection(trn),
        )
}
