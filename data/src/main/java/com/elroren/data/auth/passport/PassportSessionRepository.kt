/*
 * Holds the shared post-login session check and logout. Login repositories call
 * awaitAuthenticatedSession after their login call and treat false as a failure.
 */
package com.elroren.data.auth.passport

import com.elroren.runtime.account.CozeAccountService
import kotlinx.coroutines.delay

/**
 * Passport 会话收口 Repository。
 *
 * 边界说明：
 * - 统一登录成功后的 session 验证与登出动作
 */
class PassportSessionRepository(
    private val accountService: CozeAccountService,
    private val authenticatedSessionRetryCount: Int = DEFAULT_AUTHENTICATED_SESSION_RETRY_COUNT,
    private val authenticatedSessionRetryDelayMillis: Long = DEFAULT_AUTHENTICATED_SESSION_RETRY_DELAY_MILLIS,
) {
    /**
     * With the defaults it checks up to five times, sleeping 200 ms after each miss, then checks
     * once more: up to six checks and about one second of waiting. A retry count of zero or below
     * leaves only the final check.
     */
    suspend fun awaitAuthenticatedSession(): Boolean {
        repeat(authenticatedSessionRetryCount) {
            if (accountService.hasAuthenticatedSession()) {
                return true
            }
            delay(authenticatedSessionRetryDelayMillis)
        }
        return accountService.hasAuthenticatedSession()
    }

    /**
     * Exceptions from logout are returned as a failure rather than thrown.
     */
    suspend fun logout(): Result<Unit> = runCatching {
        accountService.logout()
    }

    private companion object {
        const val DEFAULT_AUTHENTICATED_SESSION_RETRY_COUNT = 5
        const val DEFAULT_AUTHENTICATED_SESSION_RETRY_DELAY_MILLIS = 200L
    }
}
