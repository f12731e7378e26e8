/*
 * Logs in with an account and password through an account service obtained at call time, then
 * waits for the session repository to confirm the login before reporting success.
 */
package com.elroren.data.auth.passport

import com.elroren.runtime.account.CozeAccountService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Passport 密码登录 Repository。
 *
 * 边界说明：
 * - 登录成功后确认平台登录态就绪
 * - 失败时记录错误并返回失败结果
 */
class PassportPasswordLoginRepository(
    private val accountServiceProvider: () -> CozeAccountService,
    private val passportSessionRepository: PassportSessionRepository,
    private val logError: (String, Throwable) -> Unit,
) {
    suspend fun loginWithPassportPassword(account: String, password: String): Result<Unit> = try {
        accountServiceProvider().loginWithPassportPassword(
            account,
            password,
        )
        check(passportSessionRepository.awaitAuthenticatedSession()) {
            "登录态建立失败：平台登录态未就绪"
        }
        Result.success(Unit)
    } catch (cancellation: CancellationException) {
        // This catch must stay before the Throwable catch: cancellation is also a Throwable and
        // would otherwise be logged and turned into a failure.
        throw cancellation
    } catch (throwable: Throwable) {
        logError("loginWithPassportPassword error", throwable)
        Result.failure(throwable)
    }
}
