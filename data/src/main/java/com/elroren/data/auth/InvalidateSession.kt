/*
 * Delegates session invalidation to LoginRepository.authSessionFlowRepository and returns whatever
 * it returns.
 */
package com.elroren.data.auth

internal suspend fun invalidateSession() = LoginRepository.authSessionFlowRepository.invalidateSession()
