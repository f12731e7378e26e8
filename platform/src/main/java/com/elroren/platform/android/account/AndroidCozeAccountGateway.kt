/*
 * Implements AndroidCozeAccountDataSource on top of the account SDK. It covers SSO auth-code
 * login, carrier one-key login, SMS and password login, phone binding, account listing and
 * switching, logout and session reads. Each SDK call gets a callback that turns the response into
 * a Result handed to onResult inside awaitAccountSdkCallback, and the Result that helper returns
 * is unwrapped with getOrThrow, so failures reach callers as exceptions. Most flows check the
 * injected isInitialized flag first, through ensureInitialized, accountContext or accountApiV3,
 * and logins finish by re-reading currentSession. The one-key methods look up the service that
 * initOneKeyLogin sets up through AuthorizeFramework.init.
 */
package com.elroren.platform.android.account

import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.account.BDAccountExtraApiImpl
import com.bytedance.sdk.account.api.BDAccountAPIError
import com.bytedance.sdk.account.api.IBDAccountAPIV3
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.BaseApiResponse
import com.bytedance.sdk.account.api.callback.IBDAccountAPICallback
import com.bytedance.sdk.account.api.callback.IGeneralCallback
import com.bytedance.sdk.account.api.response.CommonResponse
import com.bytedance.sdk.account.api.response.LoginByTicketResponse
import com.bytedance.sdk.account.api.response.MobileChangeResponse
import com.bytedance.sdk.account.api.response.MobileCheckCodeResponse
import com.bytedance.sdk.account.api.response.MobileNoPasswordResponse
import com.bytedance.sdk.account.api.response.OneKeyLoginResponse
import com.bytedance.sdk.account.api.response.SwitchAuthResponse
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl
import com.bytedance.sdk.account.impl.BDAccountDelegateInner
import com.bytedance.sdk.account.platform.api.IAuthBundleStateCallback
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService
import com.bytedance.sdk.account.platform.base.AuthorizeFramework
import com.bytedance.sdk.account.platform.onekey.OLGetConfigListener
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceImpl
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter
import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.account.CozeOneKeyLoginInfo
import com.elroren.runtime.account.CozePassportAccountSession
import com.elroren.runtime.account.CozePassportAccountSwitchRequest
import com.elroren.runtime.account.CozePhoneCodeRequest
import com.elroren.runtime.account.CozePhoneCodeResult
import com.elroren.runtime.account.CozePhoneCodeValidation
import com.elroren.runtime.account.CozePlatformAuthRequest
import com.ss.android.token.TTTokenManager
import org.json.JSONObject

/**
 * The dependencies are functions, so the readiness flag and the Context are read at each call
 * rather than captured at construction. onLocalSessionCleared defaults to a no-op and runs as the
 * middle step of local session clearing.
 */
class AndroidCozeAccountGateway(
    private val isInitialized: () -> Boolean,
    private val contextProvider: () -> Context,
    private val onLocalSessionCleared: () -> Unit = {},
) : AndroidCozeAccountDataSource {
    // Volatile so that the unlocked first check in initOneKeyLogin sees a true written under the
    // lock by another thread.
    @Volatile
    private var oneKeyLoginInitialized: Boolean = false

    // Never throws: any failure inside, including a failing SDK instance lookup, yields a session
    // built with only isLogin = false. isLogin needs both the injected flag and the SDK's own
    // flag, but the profile fields are read from the SDK either way.
    override suspend fun currentSession(): CozeAccountSession {
        return runCatching {
            val account = BDAccountDelegateInner.instance()
            val isLogin = isInitialized() && account.isLogin
            // A non-positive id becomes an empty string, e.g. 0 gives "" and 42 gives "42".
            val userId = account.getUserId().takeIf { it > 0 }?.toString().orEmpty()
            CozeAccountSession(
                isLogin = isLogin,
                userId = userId,
                name = account.getScreenName().orEmpty(),
                userName = account.getUserName().orEmpty(),
                avatarUrl = account.getAvatarUrl().orEmpty(),
            )
        }.getOrDefault(CozeAccountSession(isLogin = false))
    }

    // Uses the fixed platform constants from the companion object, and the returned session is
    // read only after the SDK reports success.
    override suspend fun loginWithAuthCode(authCode: String): CozeAccountSession {
        ensureInitialized()
        ssoLogin(
            platformType = PLATFORM_APP_ID,
            platformName = PLATFORM_NAME,
            authCode = authCode,
            extraParams = emptyMap(),
            fallbackError = "SSO login failed",
        )
        return currentSession()
    }

    // Same SSO path as loginWithAuthCode, but the platform type, name and extra parameters come
    // from the caller.
    override suspend fun loginWithPlatformAuthCode(request: CozePlatformAuthRequest): CozeAccountSession {
        ensureInitialized()
        ssoLogin(
            platformType = request.platformType,
            platformName = request.platformName,
            authCode = request.authCode,
            extraParams = request.extraParams,
            fallbackError = "第三方登录失败",
        )
        return currentSession()
    }

    override suspend fun logout() {
        // The list is built once, so both branches clear the same actions in the same order.
        val localActions = localSessionClearActions()
        if (!isInitialized()) {
            // Without an initialized SDK there is no SDK logout, and only the first of the
            // failures returned by clearLocalSession is thrown.
            clearLocalSession(localActions).firstOrNull()?.let { throw it }
            return
        }
        // coordinateSdkLogout gets the SDK logout start, the local clearing list and a logger for
        // clearing errors, and its Result is unwrapped so that a failure propagates.
        coordinateSdkLogout(
            startSdkLogout = LogoutAction,
            localClearActions = localActions,
            onLocalClearFailure = LogoutErrorLogger,
        ).getOrThrow()
    }

    override suspend fun hasAuthenticatedSession(): Boolean {
        // A failed token read returns null and so counts as not authenticated, the same as a blank
        // token.
        return !currentXTtToken().isNullOrBlank()
    }

    // Returns null instead of throwing when the token manager fails.
    fun currentXTtToken(): String? {
        return try {
            TTTokenManager.getXTTToken()
        } catch (e: Exception) {
            "get x-tt-token failed: ${e.message}"
            null
        }
    }

    // Double-checked locking: the first check skips the lock once the flag is set, and the second
    // stops two threads that both passed it from initializing the framework twice. The flag is set
    // only after init and the service lookup both succeed, so a failed attempt can be retried.
    override suspend fun initOneKeyLogin() {
        if (oneKeyLoginInitialized) return
        synchronized(this) {
            if (oneKeyLoginInitialized) return
            AuthorizeFramework.init(accountContext(), OnekeyLoginServiceIniter(createOneKeyLoginConfig()))
            // Looked up here so that a missing service fails initialization rather than the first
            // one-key call.
            oneKeyLoginService()
            oneKeyLoginInitialized = true
        }
    }

    override suspend fun oneKeyLoginGetPhoneNumber(): CozeOneKeyLoginInfo {
        val service = oneKeyLoginService()
        // A null success bundle is treated as empty, which makes maskPhone an empty string; a null
        // error description becomes a message carrying the numeric code.
        val bundle = awaitAccountSdkCallback<Bundle> { onResult ->
            service.getPhoneNumber(object : IAuthBundleStateCallback {
                override fun onSuccess(bundle: Bundle?) {
                    onResult(Result.success(bundle ?: Bundle()))
                }

                override fun onError(code: Int, description: String?) {
                    onResult(Result.failure(IllegalStateException(description ?: "一键登录取号失败: $code")))
                }
            })
        }.getOrThrow()
        return CozeOneKeyLoginInfo(
            carrier = service.getCarrier().orEmpty(),
            maskPhone = bundle.getString("security_phone").orEmpty(),
            networkStatus = service.networkStatus,
        )
    }

    // Works in two stages: the carrier service yields an access token, and the passport API then
    // exchanges it, with the carrier's app id and mapped carrier name, for a logged-in session.
    override suspend fun oneKeyLogin(): CozeAccountSession {
        val service = oneKeyLoginService()
        val bundle = awaitAccountSdkCallback<Bundle> { onResult ->
            service.oneKeyLogin(object : IAuthBundleStateCallback {
                override fun onSuccess(bundle: Bundle?) {
                    onResult(Result.success(bundle ?: Bundle()))
                }

                override fun onError(code: Int, description: String?) {
                    onResult(Result.failure(IllegalStateException(description ?: "一键登录失败: $code")))
                }
            })
        }.getOrThrow()
        // A success bundle without a non-blank access_token fails here, before any passport call
        // is made.
        val accessToken = bundle.getString("access_token")
            ?.takeIf { it.isNotBlank() }
            ?: error("一键登录失败: 无 token 数据")
        val carrier = service.getCarrier().orEmpty()
        // An unknown carrier, or a service that is not OnekeyLoginServiceImpl, gives an empty app
        // id that is still sent.
        val appId = getOneKeyLoginAppId(carrier)
        val accountApiV3 = accountApiV3()
        awaitAccountSdkCallback<Unit> { onResult ->
            accountApiV3.oneKeyLogin(accessToken, mapCarrierForPassport(carrier), appId, object : AbsApiCall<OneKeyLoginResponse>() {
                override fun onResponse(response: OneKeyLoginResponse?) {
                    // A null response counts as failure, and errorMessage then returns the
                    // fallback text.
                    if (response != null && response.isSuccess) {
                        onResult(Result.success(Unit))
                    } else {
                        onResult(
                            Result.failure(IllegalStateException(errorMessage(response, "一键登录失败"))),
                        )
                    }
                }
            })
        }.getOrThrow()
        return currentSession()
    }

    // The request object wraps the API, the request and this gateway, and its outcome is unwrapped
    // the same way as the inline callbacks.
    override suspend fun sendPassportSmsCode(request: CozePhoneCodeRequest): CozePhoneCodeResult =
        awaitAccountSdkCallback(SendSmsCodeRequest(accountApiV3(), request, this)).getOrThrow()

    // Only phone, SMS code and captcha are filled in. The other positional strings go out empty,
    // and a null captcha becomes empty as well.
    override suspend fun quickLoginWithPhone(phone: String, smsCode: String, captcha: String?) {
        val accountApiV3 = accountApiV3()
        awaitAccountSdkCallback<Unit> { onResult ->
            accountApiV3.quickLogin(
                phone,
                smsCode,
                "",
                "",
                "",
                "",
                captcha.orEmpty(),
                "",
                "",
                object : AbsApiCall<LoginByTicketResponse>() {
                    override fun onResponse(response: LoginByTicketResponse?) {
                        if (response != null && response.isSuccess) {
                            onResult(Result.success(Unit))
                        } else {
                            onResult(Result.failure(IllegalStateException(errorMessage(response, "登录失败"))))
                        }
                    }
                },
            )
        }.getOrThrow()
    }

    // The account string fills at most one of mobile, email or username, and the other two are
    // sent empty.
    override suspend fun loginWithPassportPassword(account: String, password: String, captcha: String?) {
        val accountApiV3 = accountApiV3()
        awaitAccountSdkCallback<Unit> { onResult ->
            val mobile = account.takeIf { it.isNumericString() }.orEmpty()
            val email = account.takeIf { it.contains("@") }.orEmpty()
            val username = account.takeIf { it.isNotBlank() && !it.isNumericString() && !it.contains("@") }.orEmpty()
            accountApiV3.passwordLogin(
                mobile,
                email,
                username,
                password,
                captcha.orEmpty(),
                "",
                object : AbsApiCall<LoginByTicketResponse>() {
                    override fun onResponse(response: LoginByTicketResponse?) {
                        if (response != null && response.isSuccess) {
                            onResult(Result.success(Unit))
                        } else {
                            onResult(Result.failure(IllegalStateException(errorMessage(response, "登录失败"))))
                        }
                    }
                },
            )
        }.getOrThrow()
    }

    // Takes errorMsg, then the detailed message, skipping null or blank ones, before the fallback;
    // the SwitchAuthResponse overload applies the same rule.
    internal fun errorMessage(response: BaseApiResponse?, fallback: String): String =
        listOf(response?.errorMsg, response?.mDetailErrorMsg).firstOrNull { !it.isNullOrBlank() } ?: fallback

    internal fun errorMessage(response: SwitchAuthResponse?, fallback: String): String =
        listOf(response?.errorMsg, response?.mDetailErrorMsg).firstOrNull { !it.isNullOrBlank() } ?: fallback

    // Hands the request and the extra-API singleton to SwitchPassportAccountRequest; no
    // initialization check is made here.
    override suspend fun switchPassportAccount(request: CozePassportAccountSwitchRequest) {
        awaitAccountSdkCallback(SwitchPassportAccountRequest(request, BDAccountExtraApiImpl.instance(), this)).getOrThrow()
    }

    override suspend fun passportAccountSessions(): List<CozePassportAccountSession> {
        // Goes through commonGetRequestData, which checks initialization before issuing the GET.
        val data = commonGetRequestData("/passport/account/list/")
        return data.asAccountSessions()
    }

    // Same as sendPassportSmsCode, except that ensureInitialized rejects an unready SDK before the
    // API instance is fetched.
    override suspend fun sendBindPhoneCode(request: CozePhoneCodeRequest): CozePhoneCodeResult {
        ensureInitialized()
        return sendPassportSmsCode(request)
    }

    // A response without success and data fails with the SDK's message (CommonGetRequestCallback).
    private suspend fun commonGetRequestData(url: String): JSONObject {
        ensureInitialized()
        return awaitAccountSdkCallback(CommonGetRequestAction(url, this)).getOrThrow()
    }

    // The parser uses the first array present among four keys, and returns an empty list when none
    // of them is present. Entries that are not objects are skipped, and each entry's profile may
    // be nested under one of four keys or be the entry itself.
    private fun JSONObject.asAccountSessions(): List<CozePassportAccountSession> {
        val array = optJSONArray("accounts")
            ?: optJSONArray("user_infos")
            ?: optJSONArray("data")
            ?: optJSONArray("account_list")
            ?: return emptyList()
        val result = mutableListOf<CozePassportAccountSession>()
        repeat(array.length()) { index ->
            val item = array.optJSONObject(index) ?: return@repeat
            val session = item.optJSONObject("user")
                ?: item.optJSONObject("user_info")
                ?: item.optJSONObject("account")
                ?: item.optJSONObject("session")
                ?: item
            // Each field takes its first non-blank alias, e.g. {"nickname":"A","uid":"7"} gives
            // name A and userId 7, with secUserId empty and currentUser false.
            result += CozePassportAccountSession(
                name = session.firstString("name", "nickname", "user_name", "screen_name"),
                userId = session.firstString("user_id", "userId", "uid", "to_user_id", "toUserId"),
                secUserId = session.firstString("sec_user_id", "secUserId", "sec_uid", "secUid"),
                currentUser = session.firstBoolean("current_user", "currentUser"),
            )
        }
        return result
    }

    // optString returns an empty string for a missing key, so missing and blank values both fall
    // through to the next key; with no match the result is empty.
    private fun JSONObject.firstString(vararg keys: String): String =
        keys.firstNotNullOfOrNull { key -> optString(key).takeIf { it.isNotBlank() } }.orEmpty()

    // Booleans pass through, numbers are true when non-zero after truncation (1 is true, 0.5
    // becomes 0 and is false), and strings go through toPassportBooleanOrNull. A key that yields
    // null moves on to the next one, and no match gives false.
    private fun JSONObject.firstBoolean(vararg keys: String): Boolean =
        keys.firstNotNullOfOrNull { key ->
            when (val value = opt(key)) {
                is Boolean -> value
                is Number -> value.toInt() != 0
                is String -> value.toPassportBooleanOrNull()
                else -> null
            }
        } ?: false

    // On success the result carries the response's ticket, which is empty when the response has
    // none.
    override suspend fun validateBindPhoneCode(code: String, smsCodeType: Int): CozePhoneCodeValidation {
        val accountApiV3 = accountApiV3()
        return awaitAccountSdkCallback<CozePhoneCodeValidation> { onResult ->
            accountApiV3.mobileNoPasswordCheckCode(code, smsCodeType, "", object : AbsApiCall<MobileCheckCodeResponse>() {
                override fun onResponse(response: MobileCheckCodeResponse?) {
                    if (response != null && response.isSuccess) {
                        onResult(
                            Result.success(
                                CozePhoneCodeValidation(
                                    ticket = response.ticket.orEmpty(),
                                ),
                            ),
                        )
                    } else {
                        onResult(Result.failure(IllegalStateException(errorMessage(response, "验证码校验失败"))))
                    }
                }
            })
        }.getOrThrow()
    }

    // Delegates with forceUnbindExistingPhone set to false.
    override suspend fun bindMobileNoPassword(mobile: String, code: String) {
        bindMobileNoPasswordWithUnbindOption(mobile, code, forceUnbindExistingPhone = false)
    }

    override suspend fun bindMobileNoPasswordWithUnbindOption(
        mobile: String,
        code: String,
        forceUnbindExistingPhone: Boolean,
    ) {
        val accountApiV3 = accountApiV3()
        // The SDK method takes the code before the mobile, which is the reverse of this method's
        // parameter order.
        awaitAccountSdkCallback<Unit> { onResult ->
            accountApiV3.mobileNoPasswordBindOneKeyWithUnbindOption(
                code,
                mobile,
                forceUnbindExistingPhone,
                object : AbsApiCall<MobileNoPasswordResponse>() {
                    override fun onResponse(response: MobileNoPasswordResponse?) {
                        if (response != null && response.isSuccess) {
                            onResult(Result.success(Unit))
                        } else {
                            onResult(Result.failure(IllegalStateException(errorMessage(response, "绑定手机号失败"))))
                        }
                    }
                },
            )
        }.getOrThrow()
    }

    // The ticket is passed through unchanged; the SDK error text, or the fallback, becomes the
    // exception message.
    override suspend fun changeMobileNumber(mobile: String, code: String, ticket: String) {
        val accountApiV3 = accountApiV3()
        awaitAccountSdkCallback<Unit> { onResult ->
            accountApiV3.changeMobileNumberWithTicket(
                mobile,
                code,
                ticket,
                object : AbsApiCall<MobileChangeResponse>() {
                    override fun onResponse(response: MobileChangeResponse?) {
                        if (response != null && response.isSuccess) {
                            onResult(Result.success(Unit))
                        } else {
                            onResult(Result.failure(IllegalStateException(errorMessage(response, "机机换绑失败"))))
                        }
                    }
                },
            )
        }.getOrThrow()
    }

    // Shared by both SSO entry points. The success JSON is ignored because callers re-read the
    // session afterwards, and an error with a null message uses fallbackError.
    private suspend fun ssoLogin(
        platformType: String,
        platformName: String,
        authCode: String,
        extraParams: Map<String, String>,
        fallbackError: String,
    ) {
        awaitAccountSdkCallback<Unit> { onResult ->
            BDAccountDelegateInner.instance().ssoLogin(
                platformType,
                platformName,
                authCode,
                extraParams,
                object : IGeneralCallback {
                    override fun onSuccess(dataJson: JSONObject?) {
                        onResult(Result.success(Unit))
                    }

                    override fun onError(error: BDAccountAPIError) {
                        onResult(Result.failure(IllegalStateException(error.message ?: fallbackError)))
                    }
                },
            )
        }.getOrThrow()
    }

    // error throws IllegalStateException when the injected flag reports that the SDK is not ready.
    private fun ensureInitialized() {
        if (!isInitialized()) error("TTAccountSDK not initialized")
    }

    // contextProvider is called even when the flag is false, but its Context is then discarded and
    // the call fails.
    private fun accountContext(): Context =
        contextProvider().takeIf { isInitialized() } ?: error("TTAccountSDK not initialized")

    // A throwing instance() lookup and a false flag both end in the same not-initialized error.
    private fun accountApiV3(): IBDAccountAPIV3 =
        runCatching { BDAccountAPIV3Impl.instance() }.getOrNull().takeIf { isInitialized() }
            ?: error("TTAccountSDK not initialized")

    // A lookup exception or a null service both surface as IllegalStateException, with the caught
    // exception kept as the cause.
    private fun oneKeyLoginService(): IOnekeyLoginService =
        try {
            AuthorizeFramework.getService(IOnekeyLoginService::class.java) ?: error("一键登录服务未初始化")
        } catch (exception: Exception) {
            throw IllegalStateException(exception.message ?: "一键登录服务未初始化", exception)
        }

    private fun createOneKeyLoginConfig(): OnekeyLoginConfig {
        return OnekeyLoginConfig(
            OLGetConfigListener { null },
        ).getDefault(false)
    }

    // The app id comes from the concrete service's config: "mobile" and "unicom" read app id
    // fields, while "telecom" reads the app key.
    private fun getOneKeyLoginAppId(carrier: String): String {
        val service = oneKeyLoginService()
        val config = (service as? OnekeyLoginServiceImpl)?.config ?: return ""
        return when (carrier) {
            "mobile" -> config.getCMSettingConfig()?.mCMAppId.orEmpty()
            "telecom" -> config.getCTSettingConfig()?.mCTAppKey.orEmpty()
            "unicom" -> {
                // cu 的 appid
                config.getCUSettingConfig()?.mCUAppId.orEmpty()
            }
            else -> ""
        }
    }

    // Passport expects a different carrier name for China Unicom
    private fun String.isNumericString(): Boolean = isNotEmpty() && all(Char::isDigit)

    // Only "unicom" is renamed; "mobile" and "telecom" pass through unchanged.
    internal fun mapCarrierForPassport(carrier: String): String =
        if (carrier == "unicom") "unicom_v2" else carrier

    // Unlike the BaseApiResponse overload, this one checks only errorMsg and ignores the detailed
    // message. It matches LoginByTicketResponse exactly, so the quick-login and password-login
    // callbacks use it.
    internal fun errorMessage(response: LoginByTicketResponse?, fallback: String): String =
        response?.errorMsg?.takeIf { it.isNotBlank() } ?: fallback

    // Clearing runs in this order: the x-tt-token, the caller's hook, then the stored account session.
    private fun localSessionClearActions(): List<() -> Unit> =
        listOf(
            ClearTokenAction,
            onLocalSessionCleared,
            ClearSessionAction,
        )

    // Errors go to ClearLocalSessionErrorLogger and are also returned, so that logout can throw
    // the first one.
    private fun clearLocalSession(actions: List<() -> Unit>): List<Throwable> =
        clearLocalSession(actions = actions, onFailure = ClearLocalSessionErrorLogger)

    private companion object {
        const val TAG = "AndroidCozeAccountGateway"
        // PLATFORM_NAME and PLATFORM_APP_ID are the fixed platform values that loginWithAuthCode
        // sends to ssoLogin.
        const val PLATFORM_NAME = "eps_cloud_identity"
        const val PLATFORM_APP_ID = "18995"
    }
}
