/*
 * Continues a pending Volcano next operation by running the auth repository call inside the
 * session flow's runLogin, passing false.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.VolcanoNextOperation

suspend fun continueVolcanoNextOperation(
    operation: VolcanoNextOperation,
): Result<LoginResult> = LoginRepository.authSessionFlowRepository.runLogin(false) {
    LoginRepository.authRepository.continueVolcanoNextOperation(operation)
}
