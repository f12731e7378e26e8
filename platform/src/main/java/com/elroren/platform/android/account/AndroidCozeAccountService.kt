/*
 * Implements CozeAccountService on Android by forwarding almost every call, unchanged, to the
 * injected AndroidCozeAccountDataSource, so login, phone binding, one-key login, passport
 * switching and logout all behave as that data source does. The only member with its own logic is
 * authorizeThirdParty, which never reaches the data source and fails at once. Results and
 * exceptions from the data source pass straight through to callers without being wrapped, retried
 * or cached, and the service itself keeps no state between calls.
 */
package com.elroren.platform.android.account

import com.elroren.platform.android.androidRuntimeError
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.account.CozeOneKeyLoginInfo
import com.elroren.runtime.account.CozePassportAccountSession
import com.elroren.runtime.account.CozePassportAccountSwitchRequest
import com.elroren.runtime.account.CozePhoneCodeRequest
import com.elroren.runtime.account.CozePhoneCodeResult
import com.elroren.runtime.account.CozePhoneCodeValidation
import com.elroren.runtime.account.CozePlatformAuthRequest
import com.elroren.runtime.observability.RuntimeErrorCategory

/**
 * The gateway is the single dependency, and no call here adds ordering rules beyond those the
 * gateway has.
 */
internal class AndroidCozeAccountService(
    private val gateway: AndroidCozeAccountDataSource,
) : CozeAccountService {
    override suspend fun currentSession(): CozeAccountSession = gateway.currentSession()

    override suspend fun loginWithAuthCode(authCode: String): CozeAccountSession = gateway.loginWithAuthCode(authCode)

    /**
     * The annotation declares CozeRuntimeException for callers that check declared exceptions,
     * since this override always throws instead of returning a code.
     */
    @Throws(CozeRuntimeException::class)
    override suspend fun authorizeThirdParty(platform: String): String =
        throw androidRuntimeError(
            code = "android_account_third_party_auth_unavailable",
            message = "Android third-party authorization requires host UI",
            category = RuntimeErrorCategory.Unavailable,
        )

    override suspend fun loginWithPlatformAuthCode(request: CozePlatformAuthRequest): CozeAccountSession = gateway.loginWithPlatformAuthCode(request)

    /**
     * A block body is used, so any value the gateway call returns is dropped and callers see only
     * completion or an exception.
     */
    override suspend fun logout() {
        gateway.logout()
    }

    override suspend fun hasAuthenticatedSession(): Boolean = gateway.hasAuthenticatedSession()

    override suspend fun initOneKeyLogin() {
        gateway.initOneKeyLogin()
    }

    override suspend fun oneKeyLoginGetPhoneNumber(): CozeOneKeyLoginInfo = gateway.oneKeyLoginGetPhoneNumber()

    override suspend fun oneKeyLogin(): CozeAccountSession = gateway.oneKeyLogin()

    override suspend fun sendPassportSmsCode(request: CozePhoneCodeRequest): CozePhoneCodeResult = gateway.sendPassportSmsCode(request)

    /**
     * The captcha may be null and is forwarded as is; success is signalled only by returning
     * without an exception.
     */
    override suspend fun quickLoginWithPhone(phone: String, smsCode: String, captcha: String?) {
        gateway.quickLoginWithPhone(phone, smsCode, captcha)
    }

    override suspend fun loginWithPassportPassword(account: String, password: String, captcha: String?) {
        gateway.loginWithPassportPassword(account, password, captcha)
    }

    override suspend fun switchPassportAccount(request: CozePassportAccountSwitchRequest) {
        gateway.switchPassportAccount(request)
    }

    override suspend fun passportAccountSessions(): List<CozePassportAccountSession> = gateway.passportAccountSessions()

    override suspend fun sendBindPhoneCode(request: CozePhoneCodeRequest): CozePhoneCodeResult = gateway.sendBindPhoneCode(request)

    /**
     * smsCodeType is passed through unchanged, so its valid values are whatever the gateway
     * accepts.
     */
    override suspend fun validateBindPhoneCode(code: String, smsCodeType: Int): CozePhoneCodeValidation =
        gateway.validateBindPhoneCode(code, smsCodeType)

    override suspend fun bindMobileNoPassword(mobile: String, code: String) {
        gateway.bindMobileNoPassword(mobile, code)
    }

    /**
     * The force flag is forwarded exactly as given, so whether an existing phone binding is
     * replaced is decided entirely by the gateway.
     */
    override suspend fun bindMobileNoPasswordWithUnbindOption(mobile: String, code: String, forceUnbindExistingPhone: Boolean) {
        gateway.bindMobileNoPasswordWithUnbindOption(mobile, code, forceUnbindExistingPhone)
    }

    override suspend fun changeMobileNumber(mobile: String, code: String, ticket: String) {
        gateway.changeMobileNumber(mobile, code, ticket)
    }
}
