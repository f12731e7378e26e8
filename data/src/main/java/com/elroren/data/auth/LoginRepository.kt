/*
 * Serves as the one AuthRepository the app calls. initialize stores the injected services, APIs
 * and flags in nullable fields, and a graph of lazily built login, passport, session, profile and
 * unregister helpers reads them. Each interface call is forwarded to one of those helpers, mostly
 * through runOnBackground on the executor that initialize creates. Login, switch, logout and
 * invalidation go through authSessionFlowRepository, which shares one AccountSessionLifecycle. Any
 * lazy member, require helper or API getter touched before initialize throws
 * IllegalStateException. Lazy members are built only once, so a later initialize swaps fields and
 * the lifecycle but does not rebuild them.
 */
package com.elroren.data.auth

import com.elroren.data.auth.session.CozeAuthSessionFlowRepository
import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountUnregisterEntry
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.PhoneCodeTicket
import com.elroren.domain.auth.VolcanoAccountCancelState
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
import com.elroren.data.auth.login.CozeAuthLoginFlowRepository
import com.elroren.data.auth.passport.PassportAccountListProvider
import com.elroren.data.auth.passport.PassportAccountListRepository
import com.elroren.data.auth.passport.PassportAccountSessionMappingStore
import com.elroren.data.auth.passport.PassportAuthCodeLoginRepository
import com.elroren.data.auth.passport.PassportLoginAccountListRepository
import com.elroren.data.auth.passport.PassportOneKeyLoginRepository
import com.elroren.data.auth.passport.PassportSessionRepository
import com.elroren.data.auth.passport.PassportSmsCodeRepository
import com.elroren.data.auth.volcano.VolcanoLoginApi
import com.elroren.data.auth.volcano.VolcanoLoginRepository
import com.elroren.data.auth.login.CozeAuthLoginStateRepository
import com.elroren.data.auth.passport.PassportPasswordLoginRepository
import com.elroren.data.auth.passport.PassportPhoneBindingRepository
import com.elroren.data.auth.session.CozeAuthSessionRepository
import com.elroren.data.auth.volcano.AuthEnterpriseOAuthConfig
import com.elroren.data.settings.AppSettingsModule
import com.elroren.data.auth.session.AuthSessionPersistence
import com.elroren.data.profile.ProfileModule
import com.elroren.domain.auth.AccountSessionSnapshot
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.VolcanoNextOperation
import com.elroren.domain.auth.PhoneBindingOperation
import kotlin.Result
import kotlin.Unit
import com.elroren.domain.auth.AccountUnregisterPreparation
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.PhoneBindingCodeSent
import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneBindingSubmission
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AuthSessionEvent
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import kotlinx.coroutines.flow.Flow
import com.elroren.data.auth.session.AccountSwitchStateChangedException
import com.elroren.runtime.logger.CozeLogLevel

@Suppress("TooManyFunctions")
object LoginRepository : AuthRepository {
    /**
     * Most other lazy repositories are passed in here, so the first read of authRepository builds
     * much of the graph at once and needs initialize to have run. AppSettingsModule is passed as
     * it is, and a new AuthEnterpriseOAuthConfig is created for this single instance.
     */
    internal val authRepository by lazy {
        CozeAuthRepository(
            loginFlowRepository = authLoginFlowRepository,
            passportAccountListRepository = passportAccountListRepository,
            userInfoFlowRepository = authUserInfoFlowRepository,
            profileFlowRepository = authProfileFlowRepository,
            unregisterRepository = authUnregisterRepository,
            loginStateRepository = authLoginStateRepository,
            sessionFlowRepository = authSessionFlowRepository,
            passportSmsCodeRepository = passportSmsCodeRepository,
            passportLoginAccountListRepository = passportLoginAccountListRepository,
            passportPhoneBindingRepository = passportPhoneBindingRepository,
            appSettingsRepository = AppSettingsModule,
            enterpriseOAuthConfig = AuthEnterpriseOAuthConfig(),
            technicalReporter = delegatingAuthTechnicalReporter,
        )
    }

    /**
     * Building this builds passportSessionRepository and authSessionRepository straight away,
     * since the bound reference and the argument are evaluated now. The account service, the
     * identity and the lifecycle are looked up through lambdas on each call. The identity provider
     * always asks for a forced user info fetch (getUserInfo(true)).
     */
    internal val authSessionFlowRepository by lazy {
        CozeAuthSessionFlowRepository(
            logoutAction = passportSessionRepository::logout,
            sessionRepository = authSessionRepository,
            authenticatedSessionProvider = {
                requireAccountService().hasAuthenticatedSession()
            },
            authenticatedIdentityProvider = { authUserInfoFlowRepository.getUserInfo(true) },
            accountSessionLifecycleProvider = ::accountSessionLifecycle,
        )
    }

    // region Account Cancel and Unregister
    override suspend fun checkAccountCancel(): Result<AccountCancelCheck> {
        // This call and the other cancel, unregister and phone calls up to
        // completeAccountUnregister are forwarded in the caller's coroutine context. They do not
        // go through runOnBackground, so they never touch the background executor.
        return authRepository.checkAccountCancel()
    }

    override suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState> {
        return authRepository.checkVolcanoAccountCancelState()
    }

    override suspend fun checkAccountUnregisterEntry(): Result<AccountUnregisterEntry> {
        return authRepository.checkAccountUnregisterEntry()
    }

    override suspend fun completeVolcanoSecurityPhoneBinding(
        phoneNumber: String,
        code: String,
    ): Result<LoginResult> {
        // Wrapped in runLogin, so the session flow handles this binding the way it handles a
        // sign-in. false is passed explicitly here, while bindVolcanoDouyinAccount below relies on
        // runLogin's default for that argument.
        return authSessionFlowRepository.runLogin(false) {
            authRepository.completeVolcanoSecurityPhoneBinding(phoneNumber, code)
        }
    }

    override suspend fun bindPhone(
        phoneNumber: String,
        code: String,
        forceUnbindExistingPhone: Boolean,
    ): Result<Unit> {
        return authRepository.bindPhone(phoneNumber, code, forceUnbindExistingPhone)
    }

    override suspend fun changePhone(
        phoneNumber: String,
        code: String,
        ticket: PhoneCodeTicket,
    ): Result<Unit> {
        return authRepository.changePhone(phoneNumber, code, ticket)
    }

    override suspend fun completeAccountUnregister(): Result<Unit> {
        return authRepository.completeAccountUnregister()
    }

    override suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult> =
        authSessionFlowRepository.runLogin {
            authRepository.bindVolcanoDouyinAccount(accountId)
        }


    private const val TAG = "LoginRepository"

    /**
     * Limit given to AuthResponseLogSanitizer, which logApiResponse applies to every response body
     * it logs.
     */
    private const val LOG_RESPONSE_MAX_LENGTH = 1_200

    private const val COZE_WEB_BASE_URL = "https://www.web-portal.example"

    /**
     * These fields are assigned only in initialize. While they are null, the require helpers and
     * the API getters below raise IllegalStateException with a message naming the missing
     * dependency.
     */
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

    /**
     * Optional in initialize. When it is null, nothing fails at setup. The error is raised only
     * when the profile repository actually asks for enterprise state.
     */
    private var enterpriseStateProvider: (() -> EnterpriseState)? = null

    /**
     * The mappers and the sanitizer need no injected service, so they are created with the object
     * and may be used before initialize.
     */
    private val profileMapper = ProfileMapper()

    private val userInfoJsonMapper = UserInfoJsonMapper()

    private val responseLogSanitizer = AuthResponseLogSanitizer(LOG_RESPONSE_MAX_LENGTH)

    private val apiErrorMapper = AuthApiErrorMapper()

    private val profileApiErrorMapper = ApiErrorMapper()

    private val volcanoLoginJsonMapper = VolcanoLoginJsonMapper()

    /**
     * The HTTP client is fixed when the validator is first used. The debug config is read through
     * the lambda on each validation, so a config replaced by a later initialize is seen, but a
     * replaced client is not.
     */
    private val localDebugCredentialValidator by lazy {
        AuthLocalDebugCredentialValidator(
            httpClient = requireAuthHttpClient(),
            configProvider = { requireLocalDebugLoginConfig() },
        )
    }

    /**
     * basicApi and cozeSpaceApi are read through their throwing getters at construction. The
     * enterprise state lambda defers its error until it is invoked.
     */
    private val authProfileRepository by lazy {
        CozeProfileRepository(
            basicApi = basicApi,
            cozeSpaceApi = cozeSpaceApi,
            profileMapper = profileMapper,
            apiErrorMapper = profileApiErrorMapper,
            enterpriseStateProvider = {
                enterpriseStateProvider?.invoke() ?: error("Enterprise account state is unavailable")
            },
        )
    }

    private val authProfileFlowRepository by lazy {
        CozeProfileFlowRepository(
            profileDataSource = authProfileRepository,
            userInfoFlowRepository = authUserInfoFlowRepository,
        )
    }

    private val authUnregisterRepository by lazy {
        CozeAuthUnregisterRepository(
            developerCodingApi = developerCodingApi,
            permissionApi = permissionApi,
            stonePassportApi = stonePassportApi,
            apiErrorMapper = apiErrorMapper,
        )
    }

    /**
     * The account info URL is built once from appApiBaseUrl plus the account info path, at first
     * use. Headers are rebuilt for every request from the current request environment and pass
     * through logAccountInfoHeaders, which logs only header names and presence flags.
     */
    private val authUserInfoRepository by lazy {
        val service = requireAuthHttpClient()
        CozeUserInfoRepository(
            httpClient = service,
            cozeSpaceApi = cozeSpaceApi,
            accountInfoUrl = requireAppApiBaseUrl() + "/passport/account/info/v2/",
            // Builds the account info request headers and logs them before returning.
            headersProvider = { targetUrl ->
                val environment = requireRequestEnvironment()
                environment.buildAccountInfoHeaders(targetUrl).also(::logAccountInfoHeaders)
            },
            userInfoJsonMapper = userInfoJsonMapper,
            profileMapper = profileMapper,
            responseLogger = ::logApiResponse,
        )
    }

    /**
     * The session lookup uses accountService?.currentSession(), so it yields null rather than
     * throwing when no account service is set. It shares authSessionRepository with the session
     * flow and the login state repository.
     */
    private val authUserInfoFlowRepository: CozeUserInfoFlowRepository by lazy {
        CozeUserInfoFlowRepository(
            userInfoRemoteDataSource = authUserInfoRepository,
            sessionRepository = authSessionRepository,
            accountSessionProvider = { accountService?.currentSession() },
            debugLogger = ::logDebug,
            errorLogger = ::logError,
        )
    }

    /**
     * Collects every passport and volcano login path and the shared sessionState. Building it
     * builds each of those repositories.
     */
    private val authLoginFlowRepository: CozeAuthLoginFlowRepository by lazy {
        CozeAuthLoginFlowRepository(
            passportAuthCodeLoginRepository = passportAuthCodeLoginRepository,
            passportOneKeyLoginRepository = passportOneKeyLoginRepository,
            passportSmsCodeRepository = passportSmsCodeRepository,
            passportPasswordLoginRepository = passportPasswordLoginRepository,
            passportLoginAccountListRepository = passportLoginAccountListRepository,
            volcanoLoginRepository = volcanoLoginRepository,
            sessionState = sessionState,
            errorLogger = ::logError,
        )
    }

    /**
     * Receives the account service value itself, not a provider. It therefore keeps the service
     * from whichever initialize ran before its first use.
     */
    private val passportSessionRepository: PassportSessionRepository by lazy {
        PassportSessionRepository(
            accountService = requireAccountService(),
        )
    }

    /**
     * Like the one-key and volcano repositories, this is handed the shared sessionState and the
     * fixed account service instance.
     */
    private val passportAuthCodeLoginRepository: PassportAuthCodeLoginRepository by lazy {
        PassportAuthCodeLoginRepository(
            sessionState = sessionState,
            accountService = requireAccountService(),
            passportSessionRepository = passportSessionRepository,
        )
    }

    /**
     * VolcanoLoginApi is built inline. Common params are fetched on each request through
     * requireVolcanoCommonParams, so a provider set by a later initialize takes effect. Response
     * bodies go to logApiResponse.
     */
    private val volcanoLoginRepository: VolcanoLoginRepository by lazy {
        VolcanoLoginRepository(
            api = VolcanoLoginApi(
                httpClient = requireAuthHttpClient(),
                commonParamsProvider = ::requireVolcanoCommonParams,
                responseLogger = ::logApiResponse,
            ),
            accountService = requireAccountService(),
            passportSessionRepository = passportSessionRepository,
            sessionState = sessionState,
            jsonMapper = volcanoLoginJsonMapper,
        )
    }

    /**
     * Reports through delegatingAuthTechnicalReporter. A reporter set later through
     * authTechnicalReporter therefore needs no rebuild here.
     */
    private val passportOneKeyLoginRepository: PassportOneKeyLoginRepository by lazy {
        PassportOneKeyLoginRepository(
            sessionState = sessionState,
            accountService = requireAccountService(),
            passportSessionRepository = passportSessionRepository,
            technicalReporter = delegatingAuthTechnicalReporter,
        )
    }

    /**
     * Both the account list API and the account service are supplied as lambdas, so they are
     * resolved per load, not when the provider is built.
     */
    private val passportAccountListProvider: PassportAccountListProvider by lazy {
        PassportAccountListProvider(
            accountListApiProvider = { stonePassportAccountListApi },
            accountServiceProvider = ::requireAccountService,
            mappingStore = passportAccountSessionMappingStore,
            logError = ::logError,
            technicalReporter = delegatingAuthTechnicalReporter,
        )
    }

    /**
     * The key-value store is resolved per use through requireKeyValueStore. The same store
     * instance is shared by the account list provider and passportLoginAccountListRepository.
     */
    private val passportAccountSessionMappingStore: PassportAccountSessionMappingStore by lazy {
        PassportAccountSessionMappingStore(
            storeProvider = ::requireKeyValueStore,
            logError = ::logError,
        )
    }

    /**
     * The two bound references build passportAccountListProvider and
     * passportLoginAccountListRepository as soon as this repository is built. Login state is
     * checked per call through authLoginStateRepository.
     */
    private val passportAccountListRepository: PassportAccountListRepository by lazy {
        PassportAccountListRepository(
            accountListProvider = passportAccountListProvider::loadAccountIdentities,
            switchToAccount = passportLoginAccountListRepository::switchToAccount,
            isLoggedIn = { authLoginStateRepository.isLoggedIn() },
        )
    }

    /**
     * Loads identities through the same provider function as passportAccountListRepository and
     * writes to the same mapping store. Switching and listing therefore see one set of
     * account-to-session mappings.
     */
    private val passportLoginAccountListRepository: PassportLoginAccountListRepository by lazy {
        PassportLoginAccountListRepository(
            accountServiceProvider = ::requireAccountService,
            passportSessionRepository = passportSessionRepository,
            sessionRepository = authSessionRepository,
            accountSessionMappingStore = passportAccountSessionMappingStore,
            loadAccountIdentities = passportAccountListProvider::loadAccountIdentities,
            logDebug = ::logDebug,
            logError = ::logError,
        )
    }

    /**
     * Built on first use. passportSessionRepository runs then, not when this object is
     * initialised.
     */
    private val passportSmsCodeRepository by lazy {
        PassportSmsCodeRepository(
            sessionState = sessionState,
            accountServiceProvider = ::requireAccountService,
            passportSessionRepository = passportSessionRepository,
            logError = ::logError,
        )
    }

    /**
     * refreshUserInfo always requests a forced fetch (getUserInfo(true)).
     */
    private val passportPhoneBindingRepository by lazy {
        PassportPhoneBindingRepository(
            accountServiceProvider = ::requireAccountService,
            refreshUserInfo = { authUserInfoFlowRepository.getUserInfo(true) },
            logError = ::logError,
        )
    }

    private val passportPasswordLoginRepository by lazy {
        PassportPasswordLoginRepository(
            accountServiceProvider = ::requireAccountService,
            passportSessionRepository = passportSessionRepository,
            logError = ::logError,
        )
    }

    /**
     * The isAccountLoggedInProvider value is read once, when this is built, so a provider passed
     * to a later initialize is not picked up. User info is requested with forceRefresh false,
     * unlike the session flow and phone binding providers.
     */
    internal val authLoginStateRepository by lazy {
        CozeAuthLoginStateRepository(
            isAccountLoggedInProvider = isAccountLoggedInProvider,
            awaitAuthenticatedSessionProvider = passportSessionRepository::awaitAuthenticatedSession,
            localDebugLoginConfigProvider = ::requireLocalDebugLoginConfig,
            validateLocalDebugWebCredential = localDebugCredentialValidator::validateWebCredential,
            userInfoProvider = { authUserInfoFlowRepository.getUserInfo(false) },
            sessionRepository = authSessionRepository,
            debugLogger = ::logDebug,
            errorLogger = ::logError,
        )
    }

    /**
     * Shares sessionState with the login repositories. Its reset is registered by initialize as
     * the "auth-session" cleanup of each new lifecycle.
     */
    private val authSessionRepository by lazy {
        CozeAuthSessionRepository(
            sessionState = sessionState,
            localDebugLoginConfigProvider = ::requireLocalDebugLoginConfig,
        )
    }

    private var requestEnvironment: AuthRequestEnvironment? = null

    /**
     * This single instance is passed to authSessionRepository, the login flow, and the auth code,
     * one-key, SMS and volcano repositories, so they all read and write the same session state.
     */
    private val sessionState = AuthSessionState()

    private var accountService: CozeAccountService? = null

    private var accountSessionLifecycleValue: AccountSessionLifecycle? = null

    private var backgroundExecutor: AuthBackgroundExecutor? = null

    /**
     * Parent job of the current lifecycle's coroutine context. It is cancelled and replaced on
     * every initialize.
     */
    private var accountSessionOwnerJob: Job? = null

    /**
     * Returns false until initialize supplies the real provider.
     */
    private var isAccountLoggedInProvider: () -> Boolean = { false }

    private var volcanoCommonParamsProvider: () -> Map<String, String> = { volcanoCommonParamsDefault() }

    private var accountTokenHeadersProvider: suspend (String) -> Map<String, String> = { emptyMap() }

    /**
     * The three login flags default to enabled. They are checked before any background work, so a
     * disabled type fails even if the executor is missing.
     */
    private var passportDouyinLoginEnabled: Boolean = true

    private var passportFeishuLoginEnabled: Boolean = true

    private var volcanoDouyinLoginEnabled: Boolean = true

    /**
     * Public and replaced by initialize. delegatingAuthTechnicalReporter forwards to whatever
     * value this holds when a report is made.
     */
    var authTechnicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.None

    // Forwards to whatever reporter is currently set in authTechnicalReporter.
    private val delegatingAuthTechnicalReporter: AuthTechnicalReporter = DelegatingAuthTechnicalReporter

    /**
     * These getters throw when read before initialize. That happens when a lazy repository that
     * takes the API is first built.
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

    // Builds the lazily created auth, passport and volcano repositories and wires their callbacks.

    @Suppress("TooManyFunctions")


    private val accountSessionLifecycle: AccountSessionLifecycle
        get() = checkNotNull(accountSessionLifecycleValue) { "LoginRepository not initialized" }

    /**
     * Initial value of volcanoCommonParamsProvider, used until initialize replaces it: an empty
     * map.
     */
    private fun volcanoCommonParamsDefault(): Map<String, String> {
        return emptyMap()
    }

    /**
     * Sets up the object and may be called more than once. Each call cancels the previous owner
     * job and creates a new executor and lifecycle. It overwrites every field, re-registers the
     * built-in cleanups and re-initialises persistence and ProfileModule. Fields are assigned
     * before the steps that build lazy repositories, because building them reads those fields.
     */
    @Suppress("LongParameterList", "LongMethod")
    fun initialize(
        backgroundDispatcher: CoroutineDispatcher,
        keyValueStore: CozeKeyValueStore,
        accountService: CozeAccountService,
        isAccountLoggedInProvider: () -> Boolean,
        volcanoCommonParamsProvider: () -> Map<String, String>,
        accountTokenHeadersProvider: suspend (String) -> Map<String, String> = {
            emptyMap()
        },
        localDebugLoginConfig: AuthLocalDebugLoginConfig,
        appApiBaseUrl: String,
        logger: CozeLogger,
        authHttpClient: CozeNetworkService,
        currentTimeMillisProvider: () -> Long,
        cozeSpaceApi: CozeSpaceApi,
        developerCodingApi: DeveloperApiApi,
        basicApi: BasicApiApi,
        permissionApi: PermissionApiApi,
        stonePassportApi: StoneCozePassportApi,
        stonePassportAccountListApi: StoneCozePassportAccountListApi,
        enterpriseStateProvider: (() -> EnterpriseState)? = null,
        passportDouyinLoginEnabled: Boolean = true,
        passportFeishuLoginEnabled: Boolean = true,
        volcanoDouyinLoginEnabled: Boolean = true,
        technicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.None,
    ) {
        // With a SupervisorJob, a failing child coroutine of the lifecycle does not cancel its
        // siblings or the job itself.
        val sessionOwnerJob = SupervisorJob()
        // Stops coroutines still running under the previous lifecycle before it is replaced. On
        // the first call there is nothing to cancel.
        accountSessionOwnerJob?.cancel()
        backgroundExecutor = AuthBackgroundExecutor(backgroundDispatcher)
        accountSessionOwnerJob = sessionOwnerJob
        // The lifecycle's coroutines run on the given dispatcher under the new owner job, so the
        // cancel above ends them on the next initialize.
        accountSessionLifecycleValue =
            AccountSessionLifecycle(
                coroutineContext = backgroundDispatcher + sessionOwnerJob,
            )
        // These assignments must come before the registerCleanup and ProfileModule steps below.
        // Those steps build volcanoLoginRepository and the profile repositories, which read the
        // account service, HTTP client, APIs and request environment.
        this.accountService = accountService
        this.isAccountLoggedInProvider = isAccountLoggedInProvider
        this.volcanoCommonParamsProvider = volcanoCommonParamsProvider
        this.accountTokenHeadersProvider = accountTokenHeadersProvider
        this.localDebugLoginConfig = localDebugLoginConfig
        // appApiBaseUrl and the token header provider are fixed here. The debug config is read
        // through requireLocalDebugLoginConfig each time the environment needs it.
        requestEnvironment =
            AuthRequestEnvironment(
                appApiBaseUrl = appApiBaseUrl,
                cozeWebBaseUrl = "https://www.coze.cn",
                localDebugLoginConfigProvider = ::requireLocalDebugLoginConfig,
                accountTokenHeadersProvider = accountTokenHeadersProvider,
            )
        this.logger = logger
        this.authHttpClient = authHttpClient
        cozeSpaceApiValue = cozeSpaceApi
        developerCodingApiValue = developerCodingApi
        basicApiValue = basicApi
        permissionApiValue = permissionApi
        stonePassportApiValue = stonePassportApi
        stonePassportAccountListApiValue = stonePassportAccountListApi
        keyValueStoreValue = keyValueStore
        this.enterpriseStateProvider = enterpriseStateProvider
        this.passportDouyinLoginEnabled = passportDouyinLoginEnabled
        this.passportFeishuLoginEnabled = passportFeishuLoginEnabled
        this.volcanoDouyinLoginEnabled = volcanoDouyinLoginEnabled
        authTechnicalReporter = technicalReporter
        // Persistence gets the same key-value store as the mapping store, plus the injected clock.
        AuthSessionPersistence.initialize(
            store = keyValueStore,
            currentTimeMillisProvider = currentTimeMillisProvider,
        )
        // The first call builds the mapping store. Every call then runs its resetMemory.
        passportAccountSessionMappingStore.resetMemory()
        // Registered on the lifecycle just created. Cleanups registered on a previous lifecycle
        // are not carried over, so these two are added again on each initialize.
        accountSessionLifecycle.registerCleanup(
            owner = "auth-session",
            cleanup = authSessionRepository::reset,
        )
        // Evaluating volcanoLoginRepository::clearOperation builds volcanoLoginRepository now.
        // That is why the HTTP client and account service were assigned above.
        accountSessionLifecycle.registerCleanup(
            owner = "volcano-login-operation",
            cleanup = volcanoLoginRepository::clearOperation,
        )
        // Placed last because building authProfileFlowRepository needs basicApi, cozeSpaceApi, the
        // HTTP client and the request environment. ProfileModule gets the same instances used
        // here.
        ProfileModule.initialize(
            profileFlowRepository = authProfileFlowRepository,
            userInfoFlowRepository = authUserInfoFlowRepository,
        )
    }

    /**
     * Reads the current lifecycle, so it throws IllegalStateException before initialize. After a
     * re-initialize it returns the new lifecycle's state.
     */
    override val accountSessionState: StateFlow<AccountSessionSnapshot>
        get() = accountSessionLifecycle.state

    /**
     * Registers on the lifecycle in place now. After a later initialize, only the two built-in
     * cleanups are registered again, so callers must register theirs again.
     */
    fun registerAccountSessionCleanup(
        resource: String,
        cleanup: suspend () -> Unit,
    ) {
        accountSessionLifecycle.registerCleanup(resource, cleanup)
    }

    suspend fun <T> runAccountSessionTask(block: suspend CoroutineScope.() -> T): Result<T> {
        return accountSessionLifecycle.runSessionTask(block)
    }

    /**
     * Forwards organizationId and the caller's expectedGeneration unchanged. The returned Long and
     * any failure come from the lifecycle.
     */
    suspend fun updateOrganizationScope(
        organizationId: String,
        expectedGeneration: Long,
    ): Result<Long> {
        return accountSessionLifecycle.updateOrganizationScope(organizationId, expectedGeneration)
    }

    /**
     * Fails with IllegalStateException when initialize has not set an executor. Otherwise it
     * returns what the block returns.
     */
    private suspend fun <T> runOnBackground(block: suspend () -> T): T {
        return checkNotNull(backgroundExecutor) { "LoginRepository not initialized" }.run(block)
    }

    /**
     * Sent in the caller's context, not through runOnBackground.
     */
    override suspend fun sendPassportSmsCode(phoneNumber: String): Result<Unit> {
        return authRepository.sendPassportSmsCode(phoneNumber)
    }

    /**
     * Verification runs through the background executor, so it fails with IllegalStateException
     * before initialize, and through runLogin, which establishes the account session it signs in.
     */
    override suspend fun verifyPassportCode(code: String): Result<LoginResult> {
        return runOnBackground { verifyPassportCodeBlock(code) }
    }

    // This file shows one part of the LoginRepository class: the account switch, password, enterprise,
    // one-key, third-party and Volcano verification operations, each run on a background block. The
    // members below are declared in other parts of the class and are used here:
    //   val authRepository: CozeAuthRepository
    //   private suspend fun <T> runOnBackground(block: suspend () -> T): T
    //   private fun isPassportThirdPartyLoginEnabled(type: ThirdPartyLoginType): Boolean
    //   private fun disabledMessage(type: ThirdPartyLoginType): String
    //   private fun disabledLoginResult(message: String): Result<LoginResult>

    override suspend fun switchPassportAccount(account: AuthedIdentity): Result<LoginResult> {
        return runOnBackground { switchPassportAccountBlock(account) }
    }

    override val maskedPhone: String
        get() = authRepository.maskedPhone

    override suspend fun loginWithPassword(account: String, password: String): Result<LoginResult> {
        return runOnBackground { loginWithPasswordSessionCall(account, password) }
    }

    /**
     * The enterprise, one-key and volcano calls below only move work onto the background executor.
     * Results and failures come unchanged from authRepository.
     */
    override suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult> {
        return runOnBackground { authRepository.loginWithEnterpriseAuthCode(code) }
    }

    override suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo> {
        return runOnBackground { authRepository.initOneKeyLogin() }
    }

    override suspend fun loginWithOneKey(): Result<LoginResult> {
        return runOnBackground { authRepository.loginWithOneKey() }
    }

    override suspend fun loginWithPassportThirdParty(type: ThirdPartyLoginType, code: String): Result<LoginResult> {
        // Checked before runOnBackground. With a type turned off, for example
        // passportFeishuLoginEnabled false, the call returns a failed Result holding
        // UnsupportedOperationException with that type's message, and nothing reaches
        // authRepository.
        if (!isPassportThirdPartyLoginEnabled(type)) return disabledLoginResult(disabledMessage(type))
        return runOnBackground {
            // The SSO handling of the third-party response is authRepository's.
            authRepository.loginWithPassportThirdParty(type = type, code = code)
        }
    }

    override suspend fun sendVolcanoSmsCode(phoneNumber: String): Result<Unit> {
        return runOnBackground { authRepository.sendVolcanoSmsCode(phoneNumber) }
    }

    override suspend fun verifyVolcanoSmsCode(code: String): Result<LoginResult> {
        return runOnBackground { authRepository.verifyVolcanoSmsCode(code) }
    }

    override suspend fun selectVolcanoAccount(trn: String): Result<LoginResult> {
        return runOnBackground { authRepository.selectVolcanoAccount(trn) }
    }

    override suspend fun continueVolcanoNextOperation(operation: VolcanoNextOperation): Result<LoginResult> {
        // Each next operation is mapped to its call by authRepository.
        return runOnBackground { authRepository.continueVolcanoNextOperation(operation) }
    }

    // Suspend overrides for Volcano Douyin login and registration, Volcano security phone binding
    // and phone binding codes. The Douyin calls return a failed result while
    // volcanoDouyinLoginEnabled is off; every call runs its work through runOnBackground.
    // Declared elsewhere in this class:
    //   private suspend fun <T> runOnBackground(block: suspend () -> T): Result<T>
    //   private fun disabledLoginResult(message: String): Result<LoginResult>
    //   private fun disabledUnitResult(message: String): Result<Unit>

    override suspend fun sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber: String): Result<Unit> =
        runOnBackground { authRepository.sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber) }

    override suspend fun loginWithVolcanoDouyin(authCode: String): Result<LoginResult> {
        // With volcanoDouyinLoginEnabled false, these three calls fail the same way with the same
        // fixed message before any background work.
        if (!volcanoDouyinLoginEnabled) return disabledLoginResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { loginWithVolcanoDouyinSessionCall(authCode) }
    }

    override suspend fun sendVolcanoDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit> {
        if (!volcanoDouyinLoginEnabled) return disabledUnitResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { authRepository.sendVolcanoDouyinRegistrationSmsCode(phoneNumber) }
    }

    override suspend fun registerVolcanoDouyinWithSmsCode(phoneNumber: String, code: String): Result<LoginResult> {
        if (!volcanoDouyinLoginEnabled) return disabledLoginResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { authRepository.registerVolcanoDouyinWithSmsCode(phoneNumber, code) }
    }

    override suspend fun sendPhoneBindingCode(phoneNumber: String, operation: PhoneBindingOperation, ticket: PhoneCodeTicket?): Result<PhoneBindingCodeSent> =
        runOnBackground { authRepository.sendPhoneBindingCode(phoneNumber, operation, ticket) }

    // The ticket from verifying the old phone is what sendPhoneBindingCode accepts as its ticket.
    override suspend fun verifyOldPhoneBindingCode(code: String): Result<PhoneCodeTicket> =
        runOnBackground { authRepository.verifyOldPhoneBindingCode(code) }


    /**
     * Not suspending and not moved to the executor. The flow object it returns is passed back into
     * submitPhoneBinding and resendPhoneBindingCode.
     */
    override fun startPhoneBinding(): PhoneBindingFlow =
        authRepository.startPhoneBinding()

    override suspend fun submitPhoneBinding(
        flow: PhoneBindingFlow,
        phoneNumber: String,
        code: String,
    ): Result<PhoneBindingSubmission> = runOnBackground {
        // authRepository's call already returns a Result. runCatching turns a thrown exception
        // into a failed Result as well, so a throw inside authRepository reaches the caller as
        // Result.failure, not as an exception.
        runCatching {
            authRepository.submitPhoneBinding(
                flow = flow,
                phoneNumber = phoneNumber,
                code = code,
            )
        }.getOrElse { Result.failure(it) }
    }

    override suspend fun resendPhoneBindingCode(
        flow: PhoneBindingFlow,
    ): Result<PhoneBindingCodeSent> = runOnBackground {
        runCatching {
            authRepository.resendPhoneBindingCode(flow)
        }.getOrElse { Result.failure(it) }
    }

    /**
     * A when over the enum as an expression must cover every value. Adding a ThirdPartyLoginType
     * therefore needs a branch here and in disabledMessage.
     */
    private fun isPassportThirdPartyLoginEnabled(type: ThirdPartyLoginType): Boolean = when (type) {
        ThirdPartyLoginType.Douyin -> passportDouyinLoginEnabled
        ThirdPartyLoginType.Feishu -> passportFeishuLoginEnabled
    }

    private fun disabledMessage(type: ThirdPartyLoginType): String = when (type) {
        ThirdPartyLoginType.Douyin -> "当前平台暂不支持抖音登录"
        ThirdPartyLoginType.Feishu -> "当前平台暂不支持飞书登录"
    }

    /**
     * Both builders return a failed Result wrapping UnsupportedOperationException with the given
     * message. The generic T lets one builder serve both LoginResult and Unit.
     */
    private fun <T> disabledLoginResult(message: String): Result<T> =
        Result.failure(UnsupportedOperationException(message))

    private fun <T> disabledUnitResult(message: String): Result<T> =
        Result.failure(UnsupportedOperationException(message))

    /**
     * Uses the same runCatching wrapping as submitPhoneBinding, so a throw becomes a failed
     * Result.
     */
    override suspend fun prepareAccountUnregister(): Result<AccountUnregisterPreparation> = runOnBackground {
        runCatching {
            authRepository.prepareAccountUnregister()
        }.getOrElse { Result.failure(it) }
    }

    // endregion

    // region Account List
    override suspend fun getAccountList(): Result<List<AuthAccount>> = runOnBackground {
        // The account list is mapped by authRepository.
        authRepository.getAccountList()
    }

    // endregion

    /**
     * 应用层统一认证仓库
     * 处理 token/session 管理（登出/切换账号）与账号资料访问
     */

    override suspend fun switchAccount(accountId: String): Result<LoginResult> =
        runOnBackground {
            // Goes straight to authRepository on the executor. It does not use
            // switchAccountSession below.
            authRepository.switchAccount(accountId)
        }

    /**
     * Planning runs in the caller's context. Only executeAccountSwitch moves to the background
     * executor.
     */
    override suspend fun planAccountSwitch(account: AuthAccount): AccountSwitchPlan =
        authRepository.planAccountSwitch(account)

    override suspend fun executeAccountSwitch(plan: AccountSwitchPlan): AccountSwitchResult =
        runOnBackground {
            authRepository.executeAccountSwitch(plan)
        }

    /**
     * Served by the user info flow repository rather than authRepository. forceRefresh is passed
     * through unchanged.
     */
    override suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> =
        runOnBackground {
            authUserInfoFlowRepository.getUserInfo(forceRefresh)
        }

    override suspend fun updateUserProfile(name: String?, userName: String?, avatar: String?): Result<Unit> =
        runOnBackground {
            authProfileFlowRepository.updateUserProfile(name, userName, avatar)
        }

    override suspend fun getUserJobList(): Result<List<UserJobOption>> =
        runOnBackground {
            authProfileFlowRepository.getUserJobList()
        }

    /**
     * Synchronous read of whatever the profile flow repository holds.
     */
    override val cachedUserJobList: List<UserJobOption>?
        get() = authProfileFlowRepository.getCachedUserJobList()

    /**
     * 账号切换时重置 profile query 本地缓存。
     */
    fun resetProfileQueryCache() {
        authProfileFlowRepository.resetForAccountSwitch()
    }

    override suspend fun updateUserJob(jobId: String): Result<Unit> =
        runOnBackground {
            authProfileFlowRepository.updateUserJob(jobId)
        }

    override suspend fun getDataExperienceEnabled(): Result<Boolean> =
        runOnBackground {
            authProfileFlowRepository.getDataExperienceEnabled()
        }

    override suspend fun refreshMaskedPhone(): Result<String> =
        runOnBackground {
            authProfileFlowRepository.refreshMaskedPhone()
        }

    override suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> =
        runOnBackground {
            authProfileFlowRepository.updateDataExperienceEnabled(enabled)
        }

    override suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> =
        runOnBackground {
            authProfileFlowRepository.getEnterpriseAccountState()
        }

    /** 是否有登录态（读取当前会话状态） */
    override val isLoggedIn: Boolean get() {
        // Reads only the lifecycle's current snapshot, with no network call. Authenticated is the
        // only phase that yields true, and it throws before initialize.
        val accountSessionSnapshot = accountSessionState.value
        val isLoggedInNow = when (accountSessionSnapshot.phase) {
            AccountSessionPhase.Authenticated -> true
            else -> false
        }
        return isLoggedInNow
    }

    override val sessionEvents: Flow<AuthSessionEvent>
        get() = authRepository.sessionEvents

    override suspend fun hasValidLoginState(): Boolean =
        authSessionFlowRepository.reconcileLoginState {
            val isValid = authRepository.hasValidLoginState()
            isValid
        }

    /** 不访问远端的本地登录资料与会话检查。 */
    override suspend fun hasLocalSession(): Boolean = authRepository.hasLocalSession()

    /**
     * The current user's passport mapping is removed only if the whole logout returns success.
     */
    override suspend fun logout(): Result<Unit> =
        removeCurrentPassportMappingAfterLogout {
            // The finally block makes finishExplicitLogoutReset run even when
            // authRepository.logout throws, so the reset begun here is always closed.
            authSessionFlowRepository.beginExplicitLogoutReset()
            try {
                authRepository.logout()
            } finally {
                authSessionFlowRepository.finishExplicitLogoutReset()
            }
        }

    // This file shows part of the LoginRepository object: the session switching, logout
    // and passport-identity handling, plus the private helpers that require and log
    // the injected services. Members declared in the other parts, used here:
    //   private val passportAccountSessionMappingStore: PassportAccountSessionMappingStore
    //   internal val authSessionFlowRepository: CozeAuthSessionFlowRepository
    //   internal val authRepository: CozeAuthRepository
    //   private fun defaultVolcanoCommonParams(): Map<String, String>

    override suspend fun invalidateSession(): Result<Unit> {
        // Invalidation shares logout's mapping cleanup: a successful result removes the current
        // user's mapping.
        return removeCurrentPassportMappingAfterLogout {
            authSessionFlowRepository.invalidateSession()
        }
    }

    override val enterpriseOAuthLoginUrl: String
        get() = authRepository.enterpriseOAuthLoginUrl

    override val cachedUserInfo: UserInfo?
        get() = authRepository.cachedUserInfo

    override suspend fun reset() {
        // Mappings are cleared only after authRepository.reset returns. If that throws, the clear
        // is skipped.
        authRepository.reset()
        passportAccountSessionMappingStore.clear()
    }

    private fun requireAccountService(): CozeAccountService {
        return accountService
            ?: error("CozeAccountService not initialized")
    }

    private fun requireKeyValueStore(): CozeKeyValueStore {
        return keyValueStoreValue
            ?: error("CozeKeyValueStore not initialized")
    }

    /**
     * Runs the switch through the session flow. On success or ordinary failure the result is
     * returned unchanged.
     */
    internal suspend fun switchAccountSession(
        targetUserId: String? = null,
        switchAction: suspend () -> Result<LoginResult>,
    ): Result<LoginResult> {
        val result = authSessionFlowRepository.switchAccount(switchAction)
        // Only AccountSwitchStateChangedException drops the mapping of the target, and a null
        // targetUserId is turned into a key with orEmpty. Other failures leave the mapping in
        // place.
        if (result.exceptionOrNull() is AccountSwitchStateChangedException) {
            passportAccountSessionMappingStore.remove(targetUserId.orEmpty())
        }
        return result
    }

    private suspend fun removeCurrentPassportMappingAfterLogout(
        logoutAction: suspend () -> Result<Unit>,
    ): Result<Unit> {
        // The id is read before the action runs, so it names the session being ended. With no
        // account service or session, it falls back to orEmpty.
        val currentUserId = accountService?.currentSession()?.userId.orEmpty()
        val result = logoutAction()
        if (result.isSuccess) {
            passportAccountSessionMappingStore.remove(currentUserId)
        }
        return result
    }

    internal fun requireLocalDebugLoginConfig(): AuthLocalDebugLoginConfig {
        return localDebugLoginConfig
            ?: error("Local debug login config not initialized")
    }

    private fun requireAppApiBaseUrl(): String {
        return requireRequestEnvironment().appApiBaseUrl
    }

    private fun requireRequestEnvironment(): AuthRequestEnvironment {
        return requestEnvironment
            ?: error("Auth request environment not initialized")
    }

    /**
     * Throws nothing itself. It calls whichever provider is currently set, which is the empty-map
     * default before initialize.
     */
    private fun requireVolcanoCommonParams(): Map<String, String> {
        return volcanoCommonParamsProvider()
    }

    private fun requireAuthHttpClient(): CozeNetworkService {
        return authHttpClient ?: error("Auth HTTP client not initialized")
    }

    /**
     * Prefixes the sanitized body with the scene. For example, scene "login" produces "login
     * response: " followed by the sanitized text.
     */
    private fun logApiResponse(scene: String, body: String) {
        logDebug("$scene response: ${responseLogSanitizer.sanitize(body)}")
    }

    /**
     * Only header names and three case-insensitive presence flags are logged, never values. For
     * example, keys Cookie and x-tt-token sort to names=Cookie,x-tt-token with hasXTtToken=true,
     * hasCookie=true and hasPassportSdkVersion=false.
     */
    private fun logAccountInfoHeaders(headers: Map<String, String>) {
        val headerNames = headers.keys.sorted()
        logDebug(
            "getUserInfo headers " +
                "hasXTtToken=${headerNames.any { it.equals("x-tt-token", ignoreCase = true) }} " +
                "hasCookie=${headerNames.any { it.equals("cookie", ignoreCase = true) }} " +
                "hasPassportSdkVersion=${
                    headerNames.any { it.equals("passport-sdk-version", ignoreCase = true) }
                } " +
                "names=${headerNames.joinToString(",")}",
        )
    }

    /**
     * Both log helpers go through requireLogger, so logging before initialize throws instead of
     * being dropped.
     */
    private fun logDebug(message: String) {
        requireLogger().log(
            level = CozeLogLevel.Debug,
            tag = "LoginRepository",
            message = message,
        )
    }

    private fun logError(message: String, throwable: Throwable) {
        requireLogger().log(
            level = CozeLogLevel.Error,
            tag = "LoginRepository",
            message = message,
            throwable = throwable,
        )
    }

    private fun requireLogger(): CozeLogger {
        return logger
            ?: error("CozeLogger not initialized")
    }

    private fun isAccountLoggedInProvider(): Boolean {
        return false
    }

    /**
     * A recent identity counts as current without any session lookup. Otherwise there must be a
     * session with a non-blank userId that equals toUserId, identity or accountId. For example,
     * userId "42" with toUserId "7" and accountId "42" returns true.
     */
    internal suspend fun AuthedIdentity.isCurrentPassportIdentity(): Boolean {
        if (isRecent) {
            return true
        }

        val currentSession = accountService?.currentSession() ?: return false
        val currentUserId = currentSession.userId?.takeIf { it.isNotBlank() } ?: return false

        return toUserId == currentUserId ||
            identity == currentUserId ||
            accountId == currentUserId
    }
}

/**
 * Being a subclass of IllegalStateException, it is caught by handlers for that type as well as for
 * its own.
 */
internal class AuthLocalErrorException(
    message: String,
) : IllegalStateException(message)
