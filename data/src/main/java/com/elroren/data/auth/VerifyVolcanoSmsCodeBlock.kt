/*
 * Verifies an SMS code inside runLogin with false, the same way the passport code is verified.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

internal suspend fun LoginRepository.verifyVolcanoSmsCodeBlock(code: String): Result<LoginResult> {
    return authSessionFlowRepository.runLogin(false) { authRepository.verifyVolcanoSmsCode(code) }
}
