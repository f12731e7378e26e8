/*
 * Runs the enterprise auth-code request inside authSessionFlowRepository.runLogin instead of
 * calling authRepository directly.
 */
package com.elroren.data.auth

internal suspend fun loginWithEnterpriseAuthCode(
    code: String
) = LoginRepository.authSessionFlowRepository.runLogin {
    loginWithEnterpriseAuthCodeRequest(code)
}
