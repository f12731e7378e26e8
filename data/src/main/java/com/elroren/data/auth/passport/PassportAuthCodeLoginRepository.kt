/*
 * Logs a user in with an enterprise auth code or a Douyin/Feishu third-party auth code and returns
 * a Result<LoginResult>. Both paths reject blank codes, call the account service, then wait for
 * the passport session to report itself authenticated. Only after that do they record the login
 * method in the shared session state.
 */
package com.elroren.data.auth.passport

import com.elroren.data.auth.session.AuthSessionState
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.account.CozePlatformAuthRequest
import kotlin.coroutines.cancellation.CancellationException

class PassportAuthCodeLoginRepository(
    private val sessionState: AuthSessionState,
    private val accountService: CozeAccountService,
    private val passportSessionRepository: PassportSessionRepository,
) {
    suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult> {
        if (code.isBlank()) return Result.failure(Exception("企业登录授权码为空"))

        val loginResult = runCatching { accountService.loginWithAuthCode(code) }
        if (loginResult.isFailure) {
            (loginResult.exceptionOrNull() as? CancellationException)?.let { throw it }
            return Result.failure(loginResult.exceptionOrNull() ?: Exception("企业账号登录失败"))
        }

        // Wait until the passport session reports it is authenticated
        val ready = passportSessionRepository.awaitAuthenticatedSession()

        // A successful service call alone is not enough. When the session never becomes
        // authenticated, the call fails and the login method stays unrecorded.
        if (!ready) {
            return Result.failure(Exception("企业登录态建立失败，请重试"))
        }

        sessionState.lastLoginMethod = ENTERPRISE_LOGIN_METHOD
        return Result.success(LoginResult(state = "LoggedIn"))
    }

    suspend fun loginWithPassportThirdParty(
        type: ThirdPartyLoginType,
        code: String,
    ): Result<LoginResult> {
        if (code.isBlank()) return Result.failure(Exception("第三方授权码为空"))

        val loginResult = runCatching {
            accountService.loginWithPlatformAuthCode(
                CozePlatformAuthRequest(
                    platformType = type.passportPlatformType,
                    platformName = type.passportPlatformName,
                    authCode = code,
                ),
            )
        }
        if (loginResult.isFailure) {
            (loginResult.exceptionOrNull() as? CancellationException)?.let { throw it }
            return Result.failure(loginResult.exceptionOrNull() ?: Exception("第三方登录失败"))
        }

        val ready = passportSessionRepository.awaitAuthenticatedSession()

        if (!ready) {
            return Result.failure(Exception("第三方登录态建立失败，请重试"))
        }

        // This `when` has no else branch, so a new ThirdPartyLoginType must add its own method
        // string here.
        sessionState.lastLoginMethod =
            when (type) {
                ThirdPartyLoginType.Douyin -> "douyin"
                ThirdPartyLoginType.Feishu -> "feishu"
            }
        // Cached user info is cleared only on this third-party path. The enterprise path leaves it
        // in place.
        sessionState.clearCachedUserInfo()
        return Result.success(LoginResult(state = "LoggedIn"))
    }

    private companion object {
        const val ENTERPRISE_LOGIN_METHOD = "enterprise"
    }
}
