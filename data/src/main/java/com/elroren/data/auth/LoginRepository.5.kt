package com.elroren.data.auth

import com.elroren.api.basic_api.BasicApiApi
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.developer_api.DeveloperApiApi
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.api.stone_coze_passport_account_list.StoneCozePassportAccountListApi
import com.elroren.data.auth.config.AuthRequestEnvironment
import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.data.auth.session.AccountSessionLifecycle
import com.elroren.data.auth.session.AuthSessionPersistence
import com.elroren.data.auth.util.AuthBackgroundExecutor
import com.elroren.data.profile.ProfileModule
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow

/**
 * A process-wide singleton whose state lives in mutable fields; initialize may be called again and
 * replaces all of it.
 */
@Suppress("TooManyFunctions")
object LoginRepository : AuthRepository {
    private var backgroundExecutor: AuthBackgroundExecutor? = null

    private var accountSessionOwnerJob: Job? = null

    private var accountSessionLifecycleValue: AccountSessionLifecycle? = null

    /**
     * Throws IllegalStateException until initialize has run; every session method below goes
     * through this accessor.
     */
    private val accountSessionLifecycle: AccountSessionLifecycle
        get() = checkNotNull(accountSessionLifecycleValue) { "LoginRepository not initialized" }

    private var accountService: CozeAccountService? = null

    private var isAccountLoggedInProvider: () -> Boolean = ::isAccountLoggedInDefault

    private var volcanoCommonParamsProvider: () -> Map<String, String> = ::volcanoCommonParamsDefault

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException; the parameter
     * default returns an empty header map.
     */
    private lateinit var accountTokenHeadersProvider: suspend (String) -> Map<String, String>

    private var localDebugLoginConfig: AuthLocalDebugLoginConfig? = null

    private var requestEnvironment: AuthRequestEnvironment? = null

    private var logger: CozeLogger? = null

    private var authHttpClient: CozeNetworkService? = null

    private var cozeSpaceApiValue: CozeSpaceApi? = null

    private var developerCodingApiValue: DeveloperApiApi? = null

    private var basicApiValue: BasicApiApi? = null

    private var permissionApiValue: PermissionApiApi? = null

    private var stonePassportApiValue: StoneCozePassportApi? = null

    private var stonePassportAccountListApiValue: StoneCozePassportAccountListApi? = null

    private var keyValueStoreValue: CozeKeyValueStore? = null

    private var enterpriseStateProvider: (() -> EnterpriseState)? = null

    private var passportDouyinLoginEnabled: Boolean = false

    private var passportFeishuLoginEnabled: Boolean = false

    private var volcanoDouyinLoginEnabled: Boolean = false

    /**
     * Assigned only by initialize, where it defaults to AuthTechnicalReporter.None.
     */
    internal lateinit var authTechnicalReporter: AuthTechnicalReporter
        private set

    private fun volcanoCommonParamsDefault(): Map<String, String> {
        return emptyMap()
    }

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
        // A SupervisorJob keeps one failed session task from cancelling its siblings or the owner
        // itself.
        val sessionOwnerJob = SupervisorJob()
        // Cancelling the previous owner job on re-initialization stops every task launched by the
        // old lifecycle, so work from an earlier session cannot outlive the replacement built
        // below.
        accountSessionOwnerJob?.cancel()
        backgroundExecutor = AuthBackgroundExecutor(backgroundDispatcher)
        accountSessionOwnerJob = sessionOwnerJob
        // This lifecycle replaces any earlier instance, so the cleanups registered further down
        // are attached once per initialize rather than stacking across calls.
        accountSessionLifecycleValue =
            AccountSessionLifecycle(
                coroutineContext = backgroundDispatcher + sessionOwnerJob,
            )
        this.accountService = accountService
        this.isAccountLoggedInProvider = isAccountLoggedInProvider
        this.volcanoCommonParamsProvider = volcanoCommonParamsProvider
        this.accountTokenHeadersProvider = accountTokenHeadersProvider
        this.localDebugLoginConfig = localDebugLoginConfig
        // The Volcano base URL is fixed here, while the app API base URL comes from the caller.
        requestEnvironment =
            AuthRequestEnvironment(
                appApiBaseUrl = appApiBaseUrl,
                volcanoApiBaseUrl = "https://www.coze.cn",
                hookProvider = ::authEnvironmentHook,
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
        AuthSessionPersistence.initialize(
            keyValueStore = keyValueStore,
            currentTimeMillisProvider = currentTimeMillisProvider,
        )
        // This runs after AuthSessionPersistence is initialized with the new store, so the
        // in-memory mapping is reset against the current persistence rather than the previous one.
        getPassportAccountSessionMappingStore().resetMemory()
        // These cleanups are registered on the lifecycle created above; a repeated initialize
        // registers them on the new instance only.
        accountSessionLifecycle.registerCleanup(
            resource = "auth-session",
            cleanup = getAuthSessionRepository()::clearAccountScopedSessionState,
        )
        accountSessionLifecycle.registerCleanup(
            resource = "volcano-login-operation",
            cleanup = getVolcanoLoginRepository()::cancelCurrentOperation,
        )
        // ProfileModule is initialized last, so its repositories are obtained only after every
        // field above has been assigned.
        ProfileModule.initialize(
            profileFlowRepository = getAuthProfileFlowRepository(),
            userInfoFlowRepository = getAuthUserInfoFlowRepository(),
        )
    }

    override fun getAccountSessionState(): StateFlow<AccountSessionSnapshot> {
        return accountSessionLifecycle.state
    }

    fun registerAccountSessionCleanup(
        resource: String,
        cleanup: suspend () -> Unit,
    ) {
        accountSessionLifecycle.registerCleanup(resource, cleanup)
    }

    suspend fun <T> runAccountSessionTask(block: suspend CoroutineScope.() -> T): Result<T> {
        return accountSessionLifecycle.runSessionTask(block)
    }

    suspend fun updateOrganizationScope(
        organizationId: String,
        expectedGeneration: Long,
    ): Result<Long> {
        return accountSessionLifecycle.updateOrganizationScope(organizationId, expectedGeneration)
    }

    /**
     * Throws IllegalStateException if initialize has not created the executor yet.
     */
    private suspend fun <T> runOnBackground(block: suspend () -> T): T {
        return checkNotNull(backgroundExecutor) { "LoginRepository not initialized" }.run(block)
    }

    override suspend fun sendPassportSmsCode(phoneNumber: String): Result<Unit> {
        return getAuthRepository().sendPassportSmsCode(phoneNumber)
    }

    /**
     * Verification runs through the background executor, so it fails with IllegalStateException
     * before initialize.
     */
    override suspend fun verifyPassportCode(code: String): Result<LoginResult> {
        return runOnBackground { getAuthRepository().verifyPassportCode(code) }
    }
}
