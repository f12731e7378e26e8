/*
 * Sends the enterprise auth code straight to authRepository without runLogin;
 * loginWithEnterpriseAuthCode wraps this call.
 */
package com.elroren.data.auth

internal suspend fun loginWithEnterpriseAuthCodeRequest(
    code: String
) = LoginRepository.authRepository.loginWithEnterpriseAuthCode(code)
