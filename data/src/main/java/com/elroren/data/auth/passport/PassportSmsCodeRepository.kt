/*
 * Sends a quick-login SMS code and then verifies it, with the phone number passed between the two
 * steps through sessionState. sendPassportSmsCode stores the number before requesting the code,
 * and verifyPassportCode reads it back, so a send must come before a verify. Both return Result
 * instead of throwing, and log any failure through logError. Verification succeeds only when the
 * login call returns and passportSessionRepository then reports an authenticated session.
 */
package com.elroren.data.auth.passport

import com.elroren.data.auth.session.AuthSessionState
import com.elroren.runtime.account.CozePhoneCodeRequest
import com.elroren.runtime.account.CozeAccountService

class PassportSmsCodeRepository(
    private val sessionState: AuthSessionState,
    private val accountServiceProvider: () -> CozeAccountService,
    private val passportSessionRepository: PassportSessionRepository,
    private val logError: (String, Throwable) -> Unit
) {
    suspend fun sendPassportSmsCode(phoneNumber: String): Result<Unit> {
        return runCatching {
            // The number is stored before the request, so it stays set even if sending fails.
            sessionState.currentPhoneNumber = phoneNumber
            accountServiceProvider().sendPassportSmsCode(
                CozePhoneCodeRequest(
                    phoneNumber,
                    PASSPORT_QUICK_LOGIN_SMS_CODE_TYPE
                )
            )
            Unit
        }.onFailure { throwable ->
            logError("sendPassportSmsCode error", throwable)
        }
    }

    suspend fun verifyPassportCode(code: String): Result<Unit> {
        val phoneNumber = sessionState.currentPhoneNumber.orEmpty()
        // A null or blank number means no code was requested, so this fails without calling the
        // service.
        if (phoneNumber.isBlank()) {
            return Result.failure(Exception("请先获取验证码"))
        }

        return runCatching {
            accountServiceProvider().quickLoginWithPhone(
                phoneNumber,
                code
            )
            // If the session never becomes authenticated, check throws IllegalStateException, and
            // the Result becomes a failure even though the login call returned.
            check(passportSessionRepository.awaitAuthenticatedSession()) {
                "登录态建立失败：平台登录态未就绪"
            }
        }.onFailure { throwable ->
            logError("verifyPassportCode error", throwable)
        }
    }

    companion object {
        private const val PASSPORT_QUICK_LOGIN_SMS_CODE_TYPE = 24
    }
}
