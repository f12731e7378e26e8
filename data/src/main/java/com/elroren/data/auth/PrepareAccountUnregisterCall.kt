/*
 * Asks the auth repository to prepare account unregistration and returns the preparation Result.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.AccountUnregisterPreparation

/**
 * 发起注销准备调用。
 */
internal suspend fun prepareAccountUnregisterCall(): Result<AccountUnregisterPreparation> {
    return LoginRepository.authRepository.prepareAccountUnregister()
}
