/*
 * Declares the suspending account operations of the Android platform layer. They cover reading the
 * current session and auth state, and login by SMS code, password, platform auth code, one-key
 * login or auth code. They also cover switching stored passport sessions, binding or changing the
 * phone number, and logout. The phone and password logins return nothing, while oneKeyLogin and
 * loginWithAuthCode return a session.
 */
package com.elroren.platform.android.account

import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.account.CozeOneKeyLoginInfo
import com.elroren.runtime.account.CozePassportAccountSession
import com.elroren.runtime.account.CozePassportAccountSwitchRequest
import com.elroren.runtime.account.CozePhoneCodeRequest
import com.elroren.runtime.account.CozePhoneCodeResult
import com.elroren.runtime.account.CozePhoneCodeValidation
import com.elroren.runtime.account.CozePlatformAuthRequest

interface AndroidCozeAccountDataSource {
    suspend fun currentSession(): CozeAccountSession
    suspend fun hasAuthenticatedSession(): Boolean
    suspend fun oneKeyLoginGetPhoneNumber(): CozeOneKeyLoginInfo
    suspend fun loginWithPlatformAuthCode(request: CozePlatformAuthRequest): CozeAccountSession
    suspend fun sendPassportSmsCode(request: CozePhoneCodeRequest): CozePhoneCodeResult
    /**
     * captcha defaults to null, and overriding implementations inherit that default.
     */
    suspend fun quickLoginWithPhone(phone: String, smsCode: String, captcha: String? = null)
    suspend fun loginWithPassportPassword(account: String, password: String, captcha: String? = null)
    suspend fun initOneKeyLogin()
    suspend fun oneKeyLogin(): CozeAccountSession
    suspend fun passportAccountSessions(): List<CozePassportAccountSession>
    suspend fun switchPassportAccount(request: CozePassportAccountSwitchRequest)
    suspend fun changeMobileNumber(mobile: String, code: String, ticket: String)
    suspend fun validateBindPhoneCode(code: String, smsCodeType: Int): CozePhoneCodeValidation
    suspend fun sendBindPhoneCode(request: CozePhoneCodeRequest): CozePhoneCodeResult
    suspend fun bindMobileNoPassword(mobile: String, code: String)
    /**
     * The default body ignores forceUnbindExistingPhone and just calls
     * bindMobileNoPassword(mobile, code), so the flag only matters in implementations that
     * override this.
     */
    suspend fun bindMobileNoPasswordWithUnbindOption(
        mobile: String,
        code: String,
        forceUnbindExistingPhone: Boolean,
    ) = bindMobileNoPassword(mobile, code)
    suspend fun loginWithAuthCode(authCode: String): CozeAccountSession
    suspend fun logout()
}
