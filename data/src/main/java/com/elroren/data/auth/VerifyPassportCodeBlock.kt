/*
 * Verifies a passport code inside runLogin with false passed, while the account switch omits that
 * argument.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.LoginResult

internal suspend fun LoginRepository.verifyPassportCodeBlock(code: String): Result<LoginResult> {
    return authSessionFlowRepository.runLogin(false) { authRepository.verifyPassportCode(code) }
}
