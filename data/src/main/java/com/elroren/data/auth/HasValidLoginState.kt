/*
 * Asks LoginRepository.authRepository whether a valid login state exists and returns its answer
 * unchanged.
 */
package com.elroren.data.auth

internal suspend fun hasValidLoginState(): Boolean = LoginRepository.authRepository.hasValidLoginState()
