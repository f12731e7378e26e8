/*
 * Calls authRepository.loginWithOneKey directly; loginWithOneKey is the variant that runs through
 * runLogin.
 */
package com.elroren.data.auth

internal suspend fun loginWithOneKeyRequest() = LoginRepository.authRepository.loginWithOneKey()
