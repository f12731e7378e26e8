/*
 * Wraps loginWithOneKeyRequest in authSessionFlowRepository.runLogin and returns the result of
 * runLogin.
 */
package com.elroren.data.auth

internal suspend fun loginWithOneKey() = LoginRepository.authSessionFlowRepository.runLogin {
    loginWithOneKeyRequest()
}
