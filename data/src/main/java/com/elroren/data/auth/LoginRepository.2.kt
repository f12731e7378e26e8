package com.elroren.data.auth

import com.elroren.api.basic_api.BasicApiApi
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.developer_api.DeveloperApiApi
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.api.stone_coze_passport_account_list.StoneCozePassportAccountListApi
import com.elroren.data.auth.config.AuthRequestEnvironment
import com.elroren.data.auth.debug.AuthLocalDebugCredentialValidator
import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.data.auth.mapper.AuthApiErrorMapper
import com.elroren.data.auth.session.AccountSessionLifecycle
import com.elroren.data.auth.session.AuthSessionState
import com.elroren.data.auth.unregister.CozeAuthUnregisterRepository
import com.elroren.data.auth.util.AuthBackgroundExecutor
import com.elroren.data.auth.util.AuthResponseLogSanitizer
import com.elroren.data.auth.volcano.VolcanoLoginJsonMapper
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.profile.CozeProfileFlowRepository
import com.elroren.data.profile.CozeProfileRepository
import com.elroren.data.profile.CozeUserInfoFlowRepository
import com.elroren.data.profile.CozeUserInfoRepository
import com.elroren.data.profile.ProfileMapper
import com.elroren.data.profile.UserInfoJsonMapper
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.Job

/**
 * Process-wide singleton. The nullable dependencies start empty, and the accessors below throw
 * IllegalStateException until they are set. Each lazy repository is built once, on first access,
 * and keeps whatever it read then.
 */
object LoginRepository : AuthRepository {
    private const val TAG = "LoginRepository"
    private const val LOG_RESPONSE_MAX_LENGTH = 1_200
    private const val COZE_WEB_BASE_URL = "https://www.web-portal.example"

    private var keyValueStoreValue: CozeKeyValueStore? = null
    private var authHttpClient: CozeNetworkService? = null
    private var cozeSpaceApiValue: CozeSpaceApi? = null
    private var developerCodingApiValue: DeveloperApiApi? = null
    private var basicApiValue: BasicApiApi? = null
    private var permissionApiValue: PermissionApiApi? = null
    private var stonePassportApiValue: StoneCozePassportApi? = null
    private var stonePassportAccountListApiValue: StoneCozePassportAccountListApi? = null
    private var logger: CozeLogger? = null
    private var localDebugLoginConfig: AuthLocalDebugLoginConfig? = null
    private var enterpriseStateProvider: (() -> EnterpriseState)? = null
    private val profileMapper = ProfileMapper()
    private val userInfoJsonMapper = UserInfoJsonMapper()
    private val responseLogSanitizer = AuthResponseLogSanitizer(LOG_RESPONSE_MAX_LENGTH)
    private val apiErrorMapper = AuthApiErrorMapper()
    private val profileApiErrorMapper = ApiErrorMapper()
    private val volcanoLoginJsonMapper = VolcanoLoginJsonMapper()
    /**
     * The lazy block calls requireAuthHttpClient the first time it is touched, so the client must
     * already be set by then. The config is read again on every call through the provider.
     */
    private val localDebugCredentialValidator by lazy {
        AuthLocalDebugCredentialValidator(
            service = requireAuthHttpClient(),
            configProvider = { requireLocalDebugLoginConfig() },
        )
    }
    /**
     * The lambda reads enterpriseStateProvider each time it is invoked, so that provider can be
     * set after this repository is built. It throws if the provider is still null at call time.
     */
    private val authProfileRepository by lazy {
        CozeProfileRepository(
            basicApi = basicApi,
            spaceApi = cozeSpaceApi,
            profileMapper = profileMapper,
            errorMapper = profileApiErrorMapper,
            enterpriseStateProvider = {
                enterpriseStateProvider?.invoke() ?: error("Enterprise account state is unavailable")
            },
        )
    }
    /**
     * Touching this also builds authProfileRepository and authUserInfoFlowRepository through their
     * lazy delegates.
     */
    private val authProfileFlowRepository by lazy {
        CozeProfileFlowRepository(
            profileRepository = authProfileRepository,
            userInfoRepository = authUserInfoFlowRepository,
        )
    }
    private val authUnregisterRepository by lazy {
        CozeAuthUnregisterRepository(
            developerApi = developerCodingApi,
            permissionApi = permissionApi,
            stonePassportApi = stonePassportApi,
            errorMapper = apiErrorMapper,
        )
    }
    private val authUserInfoRepository by lazy {
        // The client and the base URL are resolved once and fixed into accountInfoPath. A later
        // change to the environment's base URL is not seen here, but the headers are rebuilt from
        // the current environment on every request.
        val service = requireAuthHttpClient()
        CozeUserInfoRepository(
            service = service,
            spaceApi = cozeSpaceApi,
            accountInfoPath = requireAppApiBaseUrl() + "/passport/account/info/v2/",
            // Builds the account info request headers and logs them before returning.
            accountInfoHeadersBuilder = { targetUrl ->
                val environment = requireRequestEnvironment()
                environment.buildAccountInfoHeaders(targetUrl).also(::logAccountInfoHeaders)
            },
            jsonMapper = userInfoJsonMapper,
            profileMapper = profileMapper,
            responseLogger = ::logApiResponse,
        )
    }
    /**
     * Declaration order does not matter here. Each factory runs only when its property is first
     * read, and Kotlin's default lazy is synchronized.
     */
    private val authUserInfoFlowRepository by lazy { createAuthUserInfoFlowRepository() }
    private val authLoginFlowRepository by lazy { createAuthLoginFlowRepository() }
    private val passportSessionRepository by lazy { createPassportSessionRepository() }
    private val passportAuthCodeLoginRepository by lazy { createPassportAuthCodeLoginRepository() }
    private val volcanoLoginRepository by lazy { createVolcanoLoginRepository() }
    private val passportOneKeyLoginRepository by lazy { createPassportOneKeyLoginRepository() }
    private val passportAccountListProvider by lazy { createPassportAccountListProvider() }
    private val passportAccountSessionMappingStore by lazy { createPassportAccountSessionMappingStore() }
    private val passportAccountListRepository by lazy { createPassportAccountListRepository() }
    private val passportLoginAccountListRepository by lazy { createPassportLoginAccountListRepository() }
    private val passportSmsCodeRepository by lazy { createPassportSmsCodeRepository() }
    private val passportPhoneBindingRepository by lazy { createPassportPhoneBindingRepository() }
    private val passportPasswordLoginRepository by lazy { createPassportPasswordLoginRepository() }
    private val authLoginStateRepository by lazy { createAuthLoginStateRepository() }
    private val authSessionRepository by lazy { createAuthSessionRepository() }
    private val authSessionFlowRepository by lazy { createAuthSessionFlowRepository() }
    private val authRepository by lazy { createAuthRepository() }
    private var requestEnvironment: AuthRequestEnvironment? = null
    private val sessionState = AuthSessionState()
    private var accountService: CozeAccountService? = null
    private var accountSessionLifecycleValue: AccountSessionLifecycle? = null
    private var backgroundExecutor: AuthBackgroundExecutor? = null
    private var accountSessionOwnerJob: Job? = null
    /**
     * These defaults apply until replaced. Without a token headers provider, requests get no extra
     * headers.
     */
    private var isAccountLoggedInProvider: () -> Boolean = { defaultIsAccountLoggedIn() }
    private var volcanoCommonParamsProvider: () -> Map<String, String> = { defaultVolcanoCommonParams() }
    private var accountTokenHeadersProvider: suspend (String) -> Map<String, String> = { emptyMap() }
    /**
     * All three login options are enabled unless turned off.
     */
    private var passportDouyinLoginEnabled: Boolean = true
    private var passportFeishuLoginEnabled: Boolean = true
    private var volcanoDouyinLoginEnabled: Boolean = true
    /**
     * Assign this at any time. Components built with the delegating reporter pick up the new value
     * on their next report.
     */
    var authTechnicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.none
    // Forwards to whatever reporter is currently set in authTechnicalReporter.
    private val delegatingAuthTechnicalReporter: AuthTechnicalReporter = DelegatingAuthTechnicalReporter {
        authTechnicalReporter
    }
    /**
     * These getters fail fast with a named error instead of passing a null API into a repository.
     */
    private val cozeSpaceApi: CozeSpaceApi
        get() = cozeSpaceApiValue ?: error("CozeSpaceApi not initialized")
    private val developerCodingApi: DeveloperApiApi
        get() = developerCodingApiValue ?: error("DeveloperApiApi not initialized")
    private val basicApi: BasicApiApi
        get() = basicApiValue ?: error("BasicApiApi not initialized")
    private val permissionApi: PermissionApiApi
        get() = permissionApiValue ?: error("PermissionApiApi not initialized")
    private val stonePassportApi: StoneCozePassportApi
        get() = stonePassportApiValue ?: error("StoneCozePassportApi not initialized")
    private val stonePassportAccountListApi: StoneCozePassportAccountListApi
        get() = stonePassportAccountListApiValue ?: error("StoneCozePassportAccountListApi not initialized")

}

/**
 * This is an IllegalStateException subclass, so handlers catching IllegalStateException also catch
 * it.
 */
internal class AuthLocalErrorException(
    message: String,
) : IllegalStateException(message)
