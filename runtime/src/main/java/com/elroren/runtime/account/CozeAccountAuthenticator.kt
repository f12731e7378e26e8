/*
 * Defines the sign-in operations an account backend performs: third-party and platform auth codes,
 * SMS codes, one-key login and password or phone login.
 */
package com.elroren.runtime.account

import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory

interface CozeAccountAuthenticator {
    suspend fun authorizeThirdParty(platform: String): String
    /**
     * Default throws an Unavailable-category CozeRuntimeException, so platforms without Lark
     * channel support need not override it, and callers must expect the exception.
     */
    suspend fun authorizeLarkChannel(appId: String, scopes: List<String>): String =
        throw CozeRuntimeException(
            code = "account_lark_channel_authorization_unavailable",
            message = "Native Lark channel authorization is unavailable",
            category = RuntimeErrorCategory.Unavailable,
        )
    suspend fun loginWithAuthCode(authCode: String): CozeAccountSession
    suspend fun loginWithPlatformAuthCode(request: CozePlatformAuthRequest): CozeAccountSession
    suspend fun sendPassportSmsCode(request: CozePhoneCodeRequest): CozePhoneCodeResult
    suspend fun initOneKeyLogin()
    suspend fun oneKeyLoginGetPhoneNumber(): CozeOneKeyLoginInfo
    /**
     * Has the same unavailable default as the Lark method, while the phone-number steps above have
     * no default and must be implemented.
     */
    suspend fun oneKeyLogin(): CozeAccountSession = throw CozeRuntimeException(
        code = "account_one_key_login_unavailable",
        message = "Native one-key login is unavailable",
        category = RuntimeErrorCategory.Unavailable,
    )

    suspend fun loginWithPassportPassword(
        account: String,
        password: String,
        captcha: String? = null,
    )

    suspend fun quickLoginWithPhone(
        phone: String,
        smsCode: String,
        captcha: String? = null,
    )
}
