/*
 * Wraps the account service's one-key login in two Result-returning calls. initOneKeyLogin
 * prepares the flow and reads the masked number, carrier and network status. loginWithOneKey then
 * logs in, waits for the session repository to confirm an authenticated session, and only after
 * that updates the shared session state.
 */
package com.elroren.data.auth.passport

import com.elroren.data.auth.AuthTechnicalOperation
import com.elroren.data.auth.AuthTechnicalReporter
import com.elroren.data.auth.reportSafely
import com.elroren.data.auth.session.AuthSessionState
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.runtime.account.CozeAccountService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Passport 一键登录 Repository。
 *
 * 边界说明：
 * - 负责一键登录协议成功后的 session 验证与本地状态收口
 * - 预登录信息获取与本机号码取回也在这里统一处理
 * - 预登录失败时上报技术快照
 */
class PassportOneKeyLoginRepository(
    private val sessionState: AuthSessionState,
    private val accountService: CozeAccountService,
    private val passportSessionRepository: PassportSessionRepository,
    private val technicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.None,
) {
    suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo> = runCatching {
        // Init runs before the number lookup. If either call throws, the error is sent to the
        // technical reporter as a preload failure and returned as the Result, not thrown.
        accountService.initOneKeyLogin()
        accountService.oneKeyLoginGetPhoneNumber().let {
            OneKeyLoginInfo(
                maskedPhone = it.maskPhone,
                carrier = it.carrier,
                networkStatus = it.networkStatus,
            )
        }
    }.onFailure { throwable ->
        technicalReporter.reportSafely(AuthTechnicalOperation.OneKeyLoginPreload,
            throwable)
    }

    suspend fun loginWithOneKey(): Result<LoginResult> = runCatching {
        accountService.oneKeyLogin()
        // If the session never becomes ready, check throws IllegalStateException, which becomes
        // the failure, so the login method and cached user info below stay untouched. A
        // CancellationException is rethrown rather than returned.
        check(passportSessionRepository.awaitAuthenticatedSession()) {
            "一键登录态建立失败：平台登录态未就绪"
        }
        sessionState.lastLoginMethod = ONE_KEY_LOGIN_METHOD
        sessionState.clearCachedUserInfo()
        LoginResult(state = "LoggedIn")
    }.onFailure { if (it is CancellationException) throw it }

    private companion object {
        const val ONE_KEY_LOGIN_METHOD = "one_key"
    }
}
