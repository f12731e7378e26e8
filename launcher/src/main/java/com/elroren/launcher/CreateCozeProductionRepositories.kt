/*
 * Assembles one CozeProductionRepositories value for the given scope. LoginRepository,
 * AppSettingsModule and CommerceModule are objects that are initialized here and then passed on as
 * repositories, and most other objects are constructed here and tied to the repositoryGeneration
 * taken at the top. Most dependencies receive lambdas that read the login session, the enterprise
 * state, the device parameters or the headers when they run, so they follow account changes
 * without the graph being rebuilt. Diagnostics fan out from one reporter, one clock and one
 * transition observer, which becomes a no-op when the runtime has no stability client. The
 * enterprise repository is declared before the trade adapter and the commerce module, whose
 * lambdas read it.
 */
package com.elroren.launcher

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.basic_api.BasicApiApiAdapter
import com.elroren.api.campaign.CampaignApiAdapter
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.claw_collab_risk.ClawCollabRiskApiAdapter
import com.elroren.api.claw_execution.ClawExecutionApiAdapter
import com.elroren.api.claw_multimodal.ClawMultimodalApiAdapter
import com.elroren.api.claw_new_tasks.ClawNewTasksApiAdapter
import com.elroren.api.claw_onboarding.ClawOnboardingApiAdapter
import com.elroren.api.claw_plugin.ClawPluginApiAdapter
import com.elroren.api.claw_plugin.PluginCallBuiltinToolRequest
import com.elroren.api.claw_plugin.PluginCallMCPServerToolRequest
import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest
import com.elroren.api.claw_ppt.ClawPptApiAdapter
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApiAdapter
import com.elroren.api.coze_bff.CozeBffApiAdapter
import com.elroren.api.developer_api.DeveloperApiApiAdapter
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApiAdapter
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApiAdapter
import com.elroren.api.ide_api.IdeApiApiAdapter
import com.elroren.api.market_product.MarketProductApiAdapter
import com.elroren.api.news_server_go.NewsServerGoApiAdapter
import com.elroren.api.permission_api.PermissionApiApiAdapter
import com.elroren.api.playground_api.PlaygroundApiApiAdapter
import com.elroren.api.stone_coze_passport.StoneCozePassportApiAdapter
import com.elroren.api.stone_coze_passport_account_list.StoneCozePassportAccountListApiAdapter
import com.elroren.api.trade.TradeApiAdapter
import com.elroren.data.article.CozeArticleRepository
import com.elroren.data.asset.CozeAssetDetailRepository
import com.elroren.data.auth.LoginRepository
import com.elroren.data.auth.config.AuthRequestEnvironment
import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.data.commerce.CommerceModule
import com.elroren.data.conversation.CozeConversationHistoryRepository
import com.elroren.data.conversation.CozeConversationRepository
import com.elroren.data.conversation.HomeConversationCache
import com.elroren.data.conversation.HomeConversationCacheScope
import com.elroren.data.deployment.CozeDeploymentAgentRepository
import com.elroren.data.device.CozeConversationExecutionEnvironmentRepository
import com.elroren.data.device.CozeDeviceRepository
import com.elroren.data.device.CozeExecutionEnvironmentAuxiliaryApi
import com.elroren.data.email.CozeEmailRepository
import com.elroren.data.email.EmailFormatters
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.data.extension.CozeExtensionRepository
import com.elroren.data.favorite.CozeFavoriteRepository
import com.elroren.data.featureaccess.CozeFeatureAccessRepository
import com.elroren.data.feedback.CozeFeedbackRepository
import com.elroren.data.file.CozeFileBrowseModeRepository
import com.elroren.data.file.CozeFilePreviewRepository
import com.elroren.data.image.CozeImageEditRepository
import com.elroren.data.media.CozeMediaResourceRepository
import com.elroren.data.notification.CozeNotificationRepository
import com.elroren.data.onboarding.CozeAgentOnboardingRepository
import com.elroren.data.onboarding.CozeOnboardingRepository
import com.elroren.data.onboarding.CozeProjectMigrationOnboardingRepository
import com.elroren.data.plan.CozePlanDocRepository
import com.elroren.data.plugin.CozeAgentPluginRepository
import com.elroren.data.plugin.runtime.CozePluginDraftPublisher
import com.elroren.data.plugin.runtime.CozePluginRuntimePackageRepository
import com.elroren.data.plugin.runtime.PluginDraftSessionApi
import com.elroren.data.plugin.runtime.PluginDraftToolApi
import com.elroren.data.podcast.CozePodcastRepository
import com.elroren.data.process.CozeProcessRepository
import com.elroren.data.profile.toBenefitCommerceAccountContext
import com.elroren.data.profile.toCommerceAccountContext
import com.elroren.data.schedule.CozeScheduleRepository
import com.elroren.data.schedule.ScheduleDateTools
import com.elroren.data.search.CozeSessionSearchRepository
import com.elroren.data.settings.AppSettingsModule
import com.elroren.data.settings.CozeCommonSettingsRepository
import com.elroren.data.share.CozeShareProductRepository
import com.elroren.data.share.CozeShareSessionRepository
import com.elroren.data.share.CozeShareTaskRepository
import com.elroren.data.skill.CozeSkillRepository
import com.elroren.data.task.CozeTaskDetailRepository
import com.elroren.data.video.CozeVideoProjectRepository
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.conversation.CreateWorkspaceChildUseCase
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.feature.files.FileViewerWebCredentialProvider
import com.elroren.feature.settings.RedeemSubscriptionRefreshCoordinator
import com.elroren.feature.subscription.NoOpUpgradeRefundDecisionTracker
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.coroutines.AppDispatchers
import com.elroren.runtime.network.CozeSessionNetworkService
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.StabilityActionCoordinator
import com.elroren.runtime.stability.StabilityTransitionBuffer
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.datetime.TimeZone

/**
 * Builds the production repository graph: one HTTP executor per base URL and header source, the
 * API adapters on top of them, and the repositories, coordinators and reporters that
 * [CozeProductionRepositories] holds. Every repository built here shares the given scope, and the
 * account generation is read from the login repository on every call.
 */
internal fun createCozeProductionRepositories(
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    scope: CoroutineScope,
    appDispatchers: AppDispatchers,
    ionicEnterpriseStoreBridge: CozeIonicEnterpriseStoreBridge,
): CozeProductionRepositories {
    // Taken once per call of this function and handed on either as a plain value or as a provider
    // that always returns it. The team-subscription monitor, for one, treats a scope as stale when
    // the scope's repositoryGeneration differs from this value.
    val repositoryGeneration = nextProductionRepositoryGeneration()
    // One HTTP client backs every executor made by bamExecutor, the session network service and
    // the repositories that take a client directly.
    val httpClient = runtime.http
    // Nullable. The action coordinator, the action bridge and the transition bridge below exist
    // only when it is present, and it is passed on to many reporters as it is, null included.
    val stability = runtime.stability
    // One clock provider for the whole graph, so reporters, coordinators and repositories below
    // all read time from the same source.
    val currentTimeMillis = environment.currentTimeMillisProvider
    // One reporter instance, and the many create…TechnicalReporter factories below wrap this same
    // object.
    val slardarReporter = CozeSlardarReporter(
        stability = stability,
        currentTimeMillis = currentTimeMillis,
    )
    // Built on the graph scope. The route state it holds is what the technical reporters below
    // read as their route context.
    val productTrackingRouteState = createCozeProductTrackingRouteState(runtime, environment, scope)
    // A bound function reference rather than a value, so each reporter that calls it gets the
    // route that is current at that moment.
    val routeContextProvider = productTrackingRouteState::current
    // Actions and transitions are recorded in stability diagnostics when stability is present.
    val stabilityActionCoordinator = stability?.let { client ->
        StabilityActionCoordinator(stability = client, currentTimeMillis = currentTimeMillis)
    }
    // Null exactly when the coordinator is null, that is, without stability. The file graph, the
    // report repository and the other consumers receive that null unchanged.
    val actionExecution: ActionExecutionContract? =
        stabilityActionCoordinator?.let(::CozeStabilityActionBridge)
    // Checking both values lets the compiler smart-cast them for the bridge. When stability is
    // null the coordinator is null too, so every recorded transition goes to
    // NoOpTransitionObserver.
    val transitionObserver: TransitionObserver =
        if (stability != null && stabilityActionCoordinator != null) {
            // The bridge gets a fresh StabilityTransitionBuffer that only this graph owns.
            CozeStabilityTransitionBridge(
                stability = stability,
                actionCoordinator = stabilityActionCoordinator,
                buffer = StabilityTransitionBuffer(),
            )
        } else {
            NoOpTransitionObserver
        }
    // Reads the session each time instead of capturing a number: if the generation moves from 3 to
    // 4, the next call returns 4 without anything being rebuilt. Many repositories below take this
    // same lambda as their generation source.
    val accountGeneration: () -> Long = { LoginRepository.accountSessionState.value.generation }
    // Blank ids fold to null, so callers see either null or a non-blank id. personalUserId below
    // turns that null into an empty string.
    val currentUserId: () -> String? = {
        LoginRepository.accountSessionState.value.identity?.userId?.takeIf(String::isNotBlank)
    }
    // The provider itself is passed on, not its result, so each caller that invokes it gets the
    // environment's headers at that moment.
    val webHeaders: () -> Map<String, String> = environment.cozeWebAdditionalHeadersProvider
    // App-API executors get no default headers from this graph.
    val appHeaders: () -> Map<String, String> = { emptyMap() }
    // Builds a new executor on every call, so each adapter created through webExecute or
    // appExecute owns its own executor over the shared client.
    val bamExecutor: (String, () -> Map<String, String>) -> BamHttpExecutor = { baseUrl, headers ->
        BamHttpExecutor(httpClient = httpClient, baseUrl = baseUrl, defaultHeaders = headers)
    }
    // Returns the executor's execute as a bound reference. The default header source is
    // webHeaders, and callers that need extra headers pass a lambda that wraps webHeaders()
    // instead.
    fun webExecute(
        headers: () -> Map<String, String> = webHeaders,
    ): suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue =
        bamExecutor(environment.cozeWebBaseUrl, headers)::execute
    // Pairs the app base URL with the empty appHeaders. newsServerGoApi is the only adapter in
    // this function built through it.
    fun appExecute(): suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue =
        bamExecutor(environment.appApiBaseUrl, appHeaders)::execute
    // Account-scoped calls go through the session client, so a session change cancels them.
    val sessionNetwork = CozeSessionNetworkService(httpClient)

    // APIs shared by several repositories.
    val clawApi = ClawApiAdapter(webExecute())
    val clawPptApi = ClawPptApiAdapter(webExecute())
    val clawMultimodalApi = ClawMultimodalApiAdapter(webExecute())
    // Takes the client, base URL and header provider directly rather than an executor from
    // webExecute.
    val cozeSpaceApi = createProductionCozeSpaceApi(
        httpClient = httpClient,
        baseUrl = environment.cozeWebBaseUrl,
        defaultHeaders = webHeaders,
    )
    // The one adapter here that targets the app base URL instead of the web base URL.
    val newsServerGoApi = NewsServerGoApiAdapter(appExecute())
    val permissionApi = PermissionApiApiAdapter(webExecute())
    val playgroundApi = PlaygroundApiApiAdapter(webExecute())
    val planBenefitApi = FlowMarketplaceTradeApiAdapter(webExecute())
    // Market product calls add marketProductApiHeaders on top of the web headers. The lambda calls
    // webHeaders() afresh whenever the executor asks it for headers.
    val marketProductApi = MarketProductApiAdapter(webExecute { marketProductApiHeaders(webHeaders()) })
    val interactionApi = FlowMarketplaceInteractionApiAdapter(webExecute())
    val basicApi = BasicApiApiAdapter(webExecute())
    val stonePassportApi = StoneCozePassportApiAdapter(webExecute())
    val stonePassportAccountListApi = StoneCozePassportAccountListApiAdapter(webExecute())
    // Onboarding calls likewise wrap the current web headers, here with onboardingApiHeaders.
    val onboardingApi = ClawOnboardingApiAdapter(webExecute { onboardingApiHeaders(webHeaders()) })
    val clawExecutionApi = ClawExecutionApiAdapter(webExecute())
    // This adapter carries pluginClawApiHeaders and is the one the draft publisher uses at the
    // end. Panel gateways build their own adapters instead.
    val clawPluginApi = ClawPluginApiAdapter(webExecute { pluginClawApiHeaders(webHeaders()) })
    // Campaign calls go to the separate base URL from achievementCampaignBaseUrl.
    // achievementCampaignHeaders assembles their headers each time the lambda runs.
    val campaignExecute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue =
        bamExecutor(achievementCampaignBaseUrl(environment)) {
            achievementCampaignHeaders(webHeaders(), environment.cozeWebAdditionalHeadersProvider())
        }::execute
    val campaignApi = CampaignApiAdapter(campaignExecute)
    // Gets the executor factory rather than an executor, so it builds its own executors for the
    // web base URL and headers.
    val workspaceApis = createCozeProductionWorkspaceApis(
        baseUrl = environment.cozeWebBaseUrl,
        defaultHeaders = webHeaders,
        bamExecutor = bamExecutor,
    )
    // Built the same way as the workspace APIs. Its agent, scoped and account members are used by
    // the plug-in repositories below.
    val agentPluginApis = createCozeProductionAgentPluginApis(
        baseUrl = environment.cozeWebBaseUrl,
        defaultHeaders = webHeaders,
        bamExecutor = bamExecutor,
    )

    // Account and enterprise.
    val organizationSelection = OrganizationSelectionPersistenceController(
        currentSession = { LoginRepository.accountSessionState.value },
        persistence = OrganizationSelectionPersistenceQueue(
            scope = scope,
            store = runtime.kv,
            keyForUser = OrganizationSelectionKeyProvider,
            ionicBridge = ionicEnterpriseStoreBridge,
        ),
    )
    // Reads and writes its persisted selection through organizationSelection, the same controller
    // the account initializer restores from and the team-subscription monitor waits on. Both
    // failure reporters receive stability even when it is null.
    val enterpriseRepository = CozeEnterpriseRepository(
        permissionApi = permissionApi,
        playgroundApi = playgroundApi,
        persistedSelectionProvider = { organizationSelection.persistedSelection },
        persistedSelectionUpdater = organizationSelection::persist,
        backgroundDispatcher = appDispatchers.background,
        repositoryScope = scope,
        detailFailureReporter = { error -> reportEnterpriseDetailEnrichmentFailure(stability, error) },
        refreshDiagnosticReporter = { diagnostic ->
            reportEnterpriseRefreshDiagnostic(diagnostic, stability, runtime.logger)
        },
    )
    // Trade calls name the account they act for: the selected organization, else the user.
    val tradeApi = TradeApiAdapter(
        webExecute {
            // Evaluated each time headers are requested. It uses the current organization id, or
            // the signed-in user id when that is blank, or an empty string when both are missing.
            // For example, a blank organization id with user id u1 gives u1.
            tradeApiHeaders(
                organizationId = enterpriseRepository.currentState().organizationId
                    .ifBlank { currentUserId().orEmpty() },
                authenticatedHeaders = webHeaders(),
                additionalHeaders = environment.cozeWebAdditionalHeadersProvider(),
            )
        },
    )
    // Configures the LoginRepository object, which every later LoginRepository reference in this
    // function uses. Its enterpriseStateProvider closes over the repository built above, and the
    // device query is rebuilt from the environment on each invocation.
    LoginRepository.initialize(
        backgroundDispatcher = appDispatchers.background,
        keyValueStore = runtime.kv,
        accountService = runtime.account,
        isAccountLoggedInProvider = environment.isAccountLoggedInProvider,
        volcanoCommonParamsProvider = { environment.appSettingsDeviceParamsProvider().toQuery() },
        accountTokenHeadersProvider = environment.accountTokenHeadersProvider,
        localDebugLoginConfig = environment.localDebugLoginConfig,
        appApiBaseUrl = environment.appApiBaseUrl,
        logger = runtime.logger,
        authHttpClient = httpClient,
        currentTimeMillisProvider = currentTimeMillis,
        cozeSpaceApi = cozeSpaceApi,
        developerCodingApi = DeveloperApiApiAdapter(webExecute()),
        basicApi = basicApi,
        permissionApi = permissionApi,
        stonePassportApi = stonePassportApi,
        stonePassportAccountListApi = stonePassportAccountListApi,
        enterpriseStateProvider = { enterpriseRepository.currentState() },
        passportDouyinLoginEnabled = environment.passportDouyinLoginEnabled,
        passportFeishuLoginEnabled = environment.passportFeishuLoginEnabled,
        volcanoDouyinLoginEnabled = environment.volcanoDouyinLoginEnabled,
        technicalReporter = createCozeProductionAuthTechnicalReporter(slardarReporter),
    )
    // Combines the enterprise state with the live account generation. Its result is nullable, as
    // the ?. at each use shows. Some consumers below still read
    // enterpriseRepository.currentState() directly instead.
    val enterpriseStateProvider = currentEnterpriseStateProvider(
        enterpriseStateProvider = { enterpriseRepository.currentState() },
        currentGeneration = accountGeneration,
    )
    // Empty string when the provider gives null or carries no enterprise id.
    val enterpriseIdProvider: () -> String = {
        enterpriseStateProvider()?.enterpriseId.orEmpty()
    }

    // Settings and commerce.
    AppSettingsModule.initialize(
        httpClient = httpClient,
        baseUrl = environment.appApiBaseUrl,
        queryProvider = { environment.appSettingsDeviceParamsProvider().toQuery() },
        onSettingsConsumed = { schema -> reportAppSettingsConsumed(slardarReporter, schema) },
        failureReporter = slardarReporter.appSettingsFailureReporter(),
    )
    // Signed-out or blank user ids become an empty string, and that is what the commerce account
    // contexts receive as the personal id.
    val personalUserId: () -> String = { currentUserId().orEmpty() }
    // Recomputed on each call from the current enterprise state, so commerce requests follow
    // organization switches without a new graph.
    val commerceAccountContext: () -> CommerceAccountContext = {
        enterpriseRepository.currentState().toCommerceAccountContext(personalUserId())
    }
    // Initializes the CommerceModule object, which this graph then uses as the commerce repository
    // and as the source of its sub-repositories. A missing cached user becomes a default UserInfo.
    // For the team context, an organization list of [blank id, o2] picks o2. If o2 has a blank
    // enterprise id, the enterprise info's id is used instead. With no non-blank organization id
    // at all, the personal commerceAccountContext applies. The generation providers pair the live
    // account generation with this graph's fixed repositoryGeneration.
    CommerceModule.initialize(
        tradeApi = tradeApi,
        campaignApi = campaignApi,
        planBenefitApi = planBenefitApi,
        marketProductApi = marketProductApi,
        incentiveApi = createProductionIncentiveApi(
            httpClient = httpClient,
            cozeWebBaseUrl = environment.cozeWebBaseUrl,
            requestEnvironment = AuthRequestEnvironment(
                appApiBaseUrl = environment.appApiBaseUrl,
                cozeWebBaseUrl = environment.cozeWebBaseUrl,
                localDebugLoginConfigProvider = { environment.localDebugLoginConfig },
                xTtTokenProvider = environment.xTtTokenProvider,
                accountTokenHeadersProvider = environment.accountTokenHeadersProvider,
            ),
        ),
        appSettingsRepository = AppSettingsModule,
        userInfoProvider = { LoginRepository.getUserInfo(forceRefresh = false) },
        cachedUserInfoProvider = { LoginRepository.cachedUserInfo ?: UserInfo() },
        defaultUsageRangeProvider = { defaultCommerceUsageRange(currentTimeMillis) },
        devicePlatformProvider = { environment.platform },
        accountContextProvider = commerceAccountContext,
        benefitAccountContextProvider = {
            enterpriseRepository.currentState().toBenefitCommerceAccountContext(personalUserId())
        },
        // The team context is the first organization with an id, as in
        // firstTeamCommerceAccountContext; without one it is the current account's context.
        teamAccountContextProvider = {
            val state = enterpriseRepository.currentState()
            val enterpriseInfo = state.enterpriseInfo
            enterpriseInfo?.organizationList
                ?.firstOrNull { it.organizationId.isNotBlank() }
                ?.let { organization ->
                    CommerceAccountContext(
                        accountId = organization.organizationId,
                        isOrganization = true,
                        enterpriseId = organization.enterpriseId.ifBlank { enterpriseInfo.enterpriseId },
                        isAdmin = state.isAdmin,
                    )
                }
                ?: commerceAccountContext()
        },
        accountGenerationProvider = accountGeneration,
        repositoryGenerationProvider = { repositoryGeneration },
        keyValueStore = runtime.kv,
        unixTimestampFormatter = { value -> formatCommerceTimestamp(value, includeMinutes = false) },
        unixTimestampMinuteFormatter = { value -> formatCommerceTimestamp(value, includeMinutes = true) },
        redeemRequestMetadataProvider = {
            redeemRequestMetadata(
                appApiBaseUrl = environment.appApiBaseUrl,
                cozeWebBaseUrl = environment.cozeWebBaseUrl,
                localDebugLoginConfig = environment.localDebugLoginConfig,
                headerNames = webHeaders().keys,
            )
        },
        redeemDiagnosticReporter = { event -> runtime.reportRedeemDiagnostic(event) },
        activityRewardTechnicalReporter = createCozeProductionActivityRewardTechnicalReporter(slardarReporter),
        subscriptionSnapshotPublishedReporter =
            createCozeProductionCommerceSubscriptionSnapshotPublishedReporter(slardarReporter),
        currentTimeMillisProvider = currentTimeMillis,
    )
    // Takes the runtime's commerce service rather than CommerceModule, along with the nullable
    // stability and the live account-generation lambda.
    val commerceDiagnosticService = CozeCommerceDiagnosticService(
        commerce = runtime.commerce,
        stability = stability,
        accountGenerationProvider = accountGeneration,
    )
    // Declared before the activation monitor, which receives it. Its refund tracker is the no-op
    // one.
    val upgradeRefundDecisionStore = createUpgradeRefundDecisionStore(
        ownerScope = scope,
        authRepository = LoginRepository,
        stability = stability,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        tracker = NoOpUpgradeRefundDecisionTracker,
    )
    // Gets CommerceModule both as the commerce repository and through two of its sub-repositories,
    // alongside the shared enterprise repository.
    val redeemSubscriptionRefreshCoordinator = RedeemSubscriptionRefreshCoordinator(
        ownerScope = scope,
        authRepository = LoginRepository,
        commerceRepository = CommerceModule,
        currentSubscriptionRepository = CommerceModule.currentSubscriptionRepository,
        enterpriseRepository = enterpriseRepository,
        redeemCodeRepository = CommerceModule.redeemCodeRepository,
    )
    // repositoryGenerationProvider always returns the value taken at the top of this function.
    // upgradeRefundDecisionStore is the one built just above.
    val subscriptionActivationMonitor = CozeSubscriptionActivationMonitor(
        ownerScope = scope,
        authRepository = LoginRepository,
        commerceRepository = CommerceModule,
        currentSubscriptionRepository = CommerceModule.currentSubscriptionRepository,
        activationRepository = CommerceModule.subscriptionActivationRepository,
        upgradeRefundDecisionStore = upgradeRefundDecisionStore,
        stability = stability,
        repositoryGenerationProvider = { repositoryGeneration },
    )
    // The snapshot flow drops nulls and is shared eagerly in the graph scope. Until a real
    // snapshot arrives, the top-up owner's first value is a snapshot whose scope has empty user
    // and account ids and isOrganization set to false.
    val pointsV35TopUpOwner = createCozePointsV35TopUpOwner(
        ownerScope = scope,
        runtime = runtime,
        platform = environment.platform,
        enterpriseRepository = enterpriseRepository,
        currentSubscriptionRepository = CommerceModule.currentSubscriptionRepository,
        commerceSnapshots = CommerceModule.observeCommerceSubscriptionSnapshot()
            .filterNotNull()
            .stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = CommerceSubscriptionSnapshot(
                    scope = CommerceSnapshotScope(userId = "", accountId = "", isOrganization = false),
                ),
            ),
        recoverySignals = CozeAppRecoverySignals.state,
        permissionApi = permissionApi,
        accountContextGenerationProvider = accountGeneration,
        repositoryGeneration = repositoryGeneration,
        commerceDiagnosticService = commerceDiagnosticService,
        transitionObserver = transitionObserver,
        actionExecution = actionExecution,
        stability = stability,
    )
    // Keyed through currentUserId, so a signed-out session or a blank id reaches the store as
    // null.
    val organizationSwitchGuideStore = OrganizationSwitchGuideStore(
        store = runtime.kv,
        currentUserId = currentUserId,
    )
    // Starts without a handler. The handler is installed right after, before the tracker reaches
    // the schedule key provider or the returned graph.
    val accountScopeInitializationTracker = AccountScopeInitializationTracker()
    // Initializing a generation loads the session's account, restores its persisted organization selection and
    // refreshes its enterprise scope under that generation (the account context generation the team-subscription
    // refresh also names).
    accountScopeInitializationTracker.setInitializationHandler(
        AuthenticatedAccountScopeInitializer(
            loadIdentity = { Result.success(LoginRepository.accountSessionState.value.identity) },
            resetAccountState = { identity, _ -> identity?.let { organizationSelection.restore(it.userId) } },
            refreshEnterpriseScope = { identity, generation ->
                enterpriseRepository.refresh(identity.userType, generation).map { }
            },
        )::initialize,
    )
    // One binding object, shared by the returned graph and by the team-subscription monitor, which
    // binds delegates to it and switches through it.
    val organizationAccountScopeSwitcher = OrganizationAccountScopeSwitchBinding()
    // persistOrganizationSelection turns a null organization id into an empty string before
    // waiting on organizationSelection. clearCommerceQueryCache is what the monitor calls right
    // after clearing the commerce snapshot.
    val teamSubscriptionSuccessMonitor = CozeTeamSubscriptionSuccessMonitor(
        ownerScope = scope,
        authRepository = LoginRepository,
        enterpriseRepository = enterpriseRepository,
        commerceRepository = CommerceModule,
        repositoryGeneration = repositoryGeneration,
        clearCommerceQueryCache = CommerceModule::clearQueryCache,
        persistOrganizationSelection = { expectedScope, organizationId ->
            organizationSelection.awaitPersistedSelection(expectedScope, organizationId.orEmpty())
        },
        accountScopeSwitcher = organizationAccountScopeSwitcher,
        transitionObserver = transitionObserver,
        organizationSwitchGuideStore = organizationSwitchGuideStore,
        stability = stability,
    )
    // The account context is the first team context of the generation-checked enterprise state,
    // which may be null. Both generation providers get the same accountGeneration lambda. isActive
    // turns false once the graph scope's job is cancelled or completes.
    val enterprisePlanSnapshotProvider = createEnterprisePlanSnapshotProvider(
        tradeApi = tradeApi,
        accountContextProvider = { firstTeamCommerceAccountContext(enterpriseStateProvider()) },
        loginGenerationProvider = accountGeneration,
        accountGenerationProvider = accountGeneration,
        isActive = { scope.isActive },
        transitionObserver = transitionObserver,
        stability = stability,
        logger = runtime.logger,
    )

    // Realtime.
    val realtimeGateway = environment.resolveProductionRealtimeGateway(
        logger = runtime.logger,
        ownerScope = scope,
        telemetry = createProductionRealtimeTelemetry(
            platform = environment.platform,
            logger = runtime.logger,
            tracker = runtime.tracker,
            scope = scope,
            slardarReporter = slardarReporter,
        ),
    )

    // Conversations, devices and the home workspace.
    val conversationRepository = CozeConversationRepository(
        clawApi = clawApi,
        homeConversationApi = workspaceApis.bffV35,
        realtimeGateway = realtimeGateway,
        accountEpoch = LoginRepository.accountSessionState
            .map { session -> session.generation }
            .stateIn(scope, SharingStarted.Eagerly, accountGeneration()),
        // Signed out means no cache scope, so nothing is read from or written to the cache.
        homeConversationScopeProvider = {
            LoginRepository.accountSessionState.value.scope?.let { sessionScope ->
                HomeConversationCacheScope(
                    userId = sessionScope.userId,
                    organizationId = sessionScope.organizationId,
                    enterpriseId = enterpriseStateProvider()?.enterpriseId.orEmpty(),
                )
            }
        },
        homeConversationCache = HomeConversationCache(
            store = runtime.kv,
            hydrationReporter = createHomeConversationCacheHydrationReporter(slardarReporter),
        ),
        collabRiskApi = ClawCollabRiskApiAdapter(webExecute()),
        workspaceApi = workspaceApis.claw,
        bffApi = CozeBffApiAdapter(webExecute()),
        currentTimeMillisProvider = currentTimeMillis,
        protocolIssueReporter = createHomeConversationProtocolIssueReporter(stability),
    )
    // The organization id comes from the generation-checked provider and is null when that
    // provider gives null. The user id is null when signed out or blank.
    val deviceRepository = CozeDeviceRepository(
        clawApi = clawApi,
        accountGenerationProvider = accountGeneration,
        currentOrganizationIdProvider = { enterpriseStateProvider()?.organizationId },
        currentUserIdProvider = currentUserId,
        httpClient = httpClient,
    )
    // Joins the device repository with the shared conversation repository, which also serves here
    // as the home conversation repository.
    val createWorkspaceChildUseCase = CreateWorkspaceChildUseCase(
        deviceRepository = deviceRepository,
        homeConversationRepository = conversationRepository,
        issueReporter = createWorkspaceChildCreationIssueReporter(stability),
    )

    // Files and transfers.
    val cloudDriveRepository = createProductionCloudDriveRepository(
        httpClient = httpClient,
        baseUrl = environment.cozeWebBaseUrl,
        defaultHeaders = webHeaders,
        responseObserver = {},
        copyCall = createProductionCloudDriveCopyCall(clawApi),
    )
    // Gets both the plain client and the session client, uses the cloud drive repository as its
    // upload gateway, and runs blocking file work on the blocking dispatcher. Its transfers and
    // its rating prompt coordinator are read back out below.
    val fileGraph = createCozeProductionFileGraph(
        bamExecutor = bamExecutor,
        runtime = runtime,
        environment = environment,
        httpClient = httpClient,
        sessionHttpClient = sessionNetwork,
        defaultHeaders = webHeaders,
        clawApi = clawApi,
        cozeSpaceApi = cozeSpaceApi,
        cloudDriveUploadGateway = cloudDriveRepository,
        fileIoDispatcher = appDispatchers.blocking,
        ownerScope = scope,
        actions = actionExecution,
        transitions = transitionObserver,
        stability = stability,
        slardarReporter = slardarReporter,
        accountGeneration = accountGeneration,
    )
    // The transfer slots of the returned graph and the listening repositories all read from this
    // one object, so they share the same transfer repositories.
    val fileTransfers = fileGraph.transfers

    // Listening.
    val listening = createCozeProductionListeningRepositories(
        ownerScope = scope,
        currentAccountGeneration = accountGeneration,
        runtime = runtime,
        environment = environment,
        runtimeHttp = httpClient,
        webHeaders = webHeaders,
        clawApi = clawApi,
        realtimeGateway = realtimeGateway,
        planBenefitApi = planBenefitApi,
        enterpriseRepository = enterpriseRepository,
        enterpriseStateProvider = { enterpriseRepository.currentState() },
        conversationRepository = conversationRepository,
        fileTransferRepository = fileTransfers.repository,
        commerceFallbackReporter = createListeningCommerceFallbackReporter(stability),
    )

    // Coding and deployment.
    val coding = createCozeProductionCodingRepositories(
        runtime = runtime,
        environment = environment,
        runtimeHttp = httpClient,
        sessionNetwork = sessionNetwork,
        sessionHttp = sessionNetwork,
        bamExecutor = bamExecutor,
        appHeaders = appHeaders,
        webHeaders = webHeaders,
        codingHeaders = webHeaders,
        codingImportHeaders = webHeaders,
        ideApi = IdeApiApiAdapter(webExecute()),
        stonePassportApi = stonePassportApi,
        cozeSpaceApi = cozeSpaceApi,
        permissionApi = permissionApi,
        enterpriseRepository = enterpriseRepository,
        tradeApi = tradeApi,
        planBenefitApi = planBenefitApi,
        deviceRepository = deviceRepository,
        realtimeGateway = realtimeGateway,
        realtimeProtocolIssueReporter = createProductionRealtimeProtocolIssueReporter(runtime.logger),
        accountGenerationProvider = accountGeneration,
        deploymentTechnicalReporter = createCozeProductionDeploymentDataTechnicalReporter(
            slardar = slardarReporter,
            routeContextProvider = routeContextProvider,
        ),
    )

    // Plug-ins.
    val agentPluginRepository = DiagnosticAgentPluginRepository(
        delegate = CozeAgentPluginRepository(
            api = agentPluginApis.agent,
            keyValueStore = runtime.kv,
            accountApi = agentPluginApis.account,
        ),
        reporter = slardarReporter,
    )
    // One instance, returned as both the runtime package repository and the release package
    // repository, and also preloaded by the catalog preloader below.
    val pluginRuntimePackageRepository = CozePluginRuntimePackageRepository(
        api = agentPluginApis.scoped,
        keyValueStore = runtime.kv,
        accountApi = agentPluginApis.account,
    )
    // Builds its context from the session's scope token on each call and carries the token's
    // generation, so a preload names the session generation it was requested under.
    val pluginRuntimeCatalogPreloader = PluginRuntimeCatalogPreloader(
        repository = pluginRuntimePackageRepository,
        // Signed out means no catalog; a blank organization id is passed as null.
        contextProvider = {
            LoginRepository.accountSessionState.value.scopeToken?.let { token ->
                PluginCatalogContext(
                    accountId = token.scope.userId,
                    organizationId = token.scope.organizationId.takeIf(String::isNotBlank),
                    accountGeneration = token.generation,
                    scope = PluginCatalogScope.Account,
                )
            }
        },
        transitionObserver = transitionObserver,
    )
    // One adapter per plug-in panel: every call names its panel in the request headers.
    val pluginRuntimeGatewayApis: (String) -> ProductionPluginGatewayApis = { panelId ->
        val api = ClawPluginApiAdapter(webExecute { pluginPanelClawApiHeaders(webHeaders(), panelId) })
        ProductionPluginGatewayApis(
            sessions = object : ProductionPluginSessionIdApi {
                // The three wrappers only forward to the adapter built for this panel. Every call
                // of pluginRuntimeGatewayApis builds a new adapter and executor, even for a panel
                // id it has seen before.
                override suspend fun get(request: PluginGetPluginSessionIdRequest) =
                    api.getPluginSessionId(request)
            },
            tools = object : ProductionPluginMcpToolApi {
                override suspend fun call(request: PluginCallMCPServerToolRequest) =
                    api.callMCPServerTool(request)
            },
            builtinTools = object : ProductionPluginBuiltinToolApi {
                override suspend fun call(request: PluginCallBuiltinToolRequest) =
                    api.callBuiltinTool(request)
            },
        )
    }

    // Schedule.
    val scheduleInvalidationHub = CozeScheduleInvalidationHub()
    // The date tools read the clock and the system time zone on each call. The scope key combines
    // this graph's repositoryGeneration with the initialization tracker's current generation, not
    // the login session generation, and is recomputed every time it is asked for.
    val scheduleRepository = CozeScheduleRepository(
        clawApi = clawApi,
        dateTools = ScheduleDateTools(
            weekRange = ::scheduleWeekRange,
            dateFromEpochMillis = { timeMillis -> scheduleDateFromEpochMillis(timeMillis) },
            currentDate = { scheduleDateFromEpochMillis(currentTimeMillis()) },
            timeText = { raw -> formatScheduleTime(raw) },
            dateTimeText = { raw -> formatScheduleDateTime(raw) },
            currentTimeMillis = currentTimeMillis,
            timezoneId = { TimeZone.currentSystemDefault().id },
        ),
        calendarApi = clawApi,
        invalidationPublisher = scheduleInvalidationHub,
        // The same key the schedule routes publish invalidations under.
        accountScopeKeyProvider = {
            scheduleAccountScopeKey(
                repositoryGeneration = repositoryGeneration,
                accountGeneration = accountScopeInitializationTracker.currentGeneration(),
            )
        },
    )

    // Shared by the returned migration onboarding slot and the claim coordinator built in the
    // return value.
    val projectMigrationOnboardingRepository = CozeProjectMigrationOnboardingRepository(onboardingApi)
    // isEnterpriseAdmin is true only when the generation-checked enterprise state exists and marks
    // the user as admin. A null state gives false.
    val achievement = createProductionAchievementDependencies(
        runtime = runtime,
        environment = environment,
        ownerScope = scope,
        realtimeGateway = realtimeGateway,
        campaignApi = campaignApi,
        accountSessions = LoginRepository.accountSessionState,
        slardarReporter = slardarReporter,
        isEnterpriseAdmin = { enterpriseStateProvider()?.isAdmin == true },
        routeContextProvider = routeContextProvider,
    )
    // Its cache scope is the current user id, which is null when signed out. Settings payloads
    // come from the AppSettingsModule initialized above.
    val commonSettingsRepository = CozeCommonSettingsRepository(
        newsServerGoApi = newsServerGoApi,
        cozeSpaceApi = cozeSpaceApi,
        httpClient = httpClient,
        appApiBaseUrl = environment.appApiBaseUrl,
        defaultHeaders = appHeaders,
        deviceQuery = { environment.appSettingsDeviceParamsProvider().toQuery() },
        appSettingsProvider = AppSettingsModule::getAppSettingsPayload,
        keyValueStore = runtime.kv,
        cacheScopeProvider = currentUserId,
        contentPreferenceSseTechnicalReporter =
            createCozeProductionContentPreferenceSseTechnicalReporter(slardarReporter),
    )
    val conversationHistoryRepository = CozeConversationHistoryRepository(clawApi, cozeSpaceApi)
    // Reads the shared clock as nowMillis. Its share-URL fallback reporter reads the route context
    // at report time.
    val taskDetailRepository = CozeTaskDetailRepository(
        cozeSpaceApi = cozeSpaceApi,
        newsServerGoApi = newsServerGoApi,
        keyValueStore = runtime.kv,
        realtimeGateway = realtimeGateway,
        nowMillis = currentTimeMillis,
        taskShareUrlFallbackReporter = createCozeProductionTaskShareUrlFallbackReporter(
            slardar = slardarReporter,
            routeContextProvider = routeContextProvider,
        ),
        taskMessageSendTechnicalReporter = createCozeProductionTaskMessageSendTechnicalReporter(slardarReporter),
    )
    // Uses the environment's own feedback client when one is set, otherwise the shared client.
    val feedbackRepository = CozeFeedbackRepository(
        httpClient = environment.feedbackHttpClient ?: httpClient,
        endpoint = environment.feedbackEndpoint,
    )
    // The repository gets only the passport API's listInvisibleFeatureAccess function, not the
    // whole adapter.
    val featureAccessController = CozeFeatureAccessStateController(
        ownerScope = scope,
        repository = CozeFeatureAccessRepository(stonePassportApi::listInvisibleFeatureAccess),
        transitionObserver = transitionObserver,
        diagnosticReporter = createFeatureAccessDiagnosticReporter(stability, runtime.logger),
    )

    // asrTokenProvider calls getOrThrow, so a failed token request throws to whoever asks for the
    // token, and a missing token gives an empty string. Hot words merge words then names and drop
    // duplicates, so [a, b] and [b, c] give [a, b, c]. The points state store sees true only while
    // the session phase is Authenticated. currentDeviceId is read once, here, unlike the per-call
    // device providers above. The conversation repository fills both the conversation slot and the
    // skill conversation slot.
    return CozeProductionRepositories(
        repositoryGeneration = repositoryGeneration,
        clawApi = clawApi,
        clawPptApi = clawPptApi,
        clawMultimodalApi = clawMultimodalApi,
        authRepository = LoginRepository,
        commerceRepository = CommerceModule,
        campaignRepository = CommerceModule.campaignRepository,
        notificationRepository = CozeNotificationRepository(playgroundApi, currentTimeMillis),
        onboardingRepository = CozeOnboardingRepository(
            api = onboardingApi,
            agentCountTechnicalReporter = createOnboardingAgentCountTechnicalReporter(slardarReporter),
        ),
        onboardingTracker = createProductionOnboardingTracker(runtime, scope, routeContextProvider),
        productTrackingRouteState = productTrackingRouteState,
        agentTechnicalReporter = createCozeProductionAgentTechnicalReporter(slardarReporter),
        avatarTechnicalReporter = createCozeProductionAvatarTechnicalReporter(slardarReporter),
        externalOpenTechnicalReporter = createExternalOpenTechnicalReporter(
            runtime = runtime,
            routeState = productTrackingRouteState,
            slardar = slardarReporter,
        ),
        projectMigrationOnboardingRepository = projectMigrationOnboardingRepository,
        projectMigrationClaimCoordinator = CozeProjectMigrationClaimCoordinator(
            scope = scope,
            repository = projectMigrationOnboardingRepository,
            diagnosticReporter = createProjectMigrationDiagnosticReporter(stability),
        ),
        appSettingsRepository = AppSettingsModule,
        achievementRepository = achievement.repository,
        achievementRuntimeCoordinator = achievement.runtimeCoordinator,
        achievementUiReporter = achievement.uiReporter,
        redeemCodeRepository = CommerceModule.redeemCodeRepository,
        redeemSubscriptionRefreshCoordinator = redeemSubscriptionRefreshCoordinator,
        pointsV35Repository = CommerceModule.pointsV35Repository,
        subscriptionManagementRepository = CommerceModule.subscriptionManagementRepository,
        subscriptionActivationRepository = CommerceModule.subscriptionActivationRepository,
        subscriptionActivationMonitor = subscriptionActivationMonitor,
        pointsV35TopUpOwner = pointsV35TopUpOwner,
        upgradeRefundDecisionStore = upgradeRefundDecisionStore,
        teamSubscriptionSuccessMonitor = teamSubscriptionSuccessMonitor,
        organizationAccountScopeSwitcher = organizationAccountScopeSwitcher,
        organizationSwitchGuideStore = organizationSwitchGuideStore,
        accountScopeInitializationTracker = accountScopeInitializationTracker,
        commonSettingsRepository = commonSettingsRepository,
        clipboardCoordinator = HomeClipboardCoordinator(
            enabledStore = GlobalClipboardEnabledStore(runtime.kv),
            readClipboardText = runtime.device::clipboardText,
            readClipboardRevision = runtime.device::clipboardRevision,
            technicalReporter = createCozeProductionGlobalInitTechnicalReporter(slardarReporter),
            productReporter = createProductionClipboardRecognitionProductReporter(runtime.tracker, scope),
        ),
        automaticAppUpdateCoordinator = AutomaticAppUpdateCoordinator(runtime.kv),
        enterpriseRepository = enterpriseRepository,
        articleRepository = CozeArticleRepository(newsServerGoApi, cozeSpaceApi),
        conversationRepository = conversationRepository,
        createWorkspaceChildUseCase = createWorkspaceChildUseCase,
        skillConversationRepository = conversationRepository,
        assetDetailRepository = CozeAssetDetailRepository(cozeSpaceApi),
        favoriteRepository = CozeFavoriteRepository(cozeSpaceApi),
        feedbackRepository = feedbackRepository,
        featureAccessController = featureAccessController,
        filesRepository = fileGraph.files,
        filePreviewRepository = CozeFilePreviewRepository(clawApi, httpClient),
        cloudDriveRepository = cloudDriveRepository,
        fileBrowseModeRepository = CozeFileBrowseModeRepository(runtime.kv, scope),
        fileTransferRepository = fileTransfers.repository,
        fileTransferSessionOwner = fileTransfers.sessionOwner,
        cloudDriveFileTransferRepository = fileTransfers.cloudDriveRepository,
        localFileTransferRepository = fileTransfers.localRepository,
        imageEditRepository = CozeImageEditRepository(clawApi, cozeSpaceApi),
        mediaResourceRepository = CozeMediaResourceRepository(httpClient, environment.cozeWebBaseUrl, webHeaders),
        planDocRepository = CozePlanDocRepository(cozeSpaceApi, httpClient, webHeaders),
        podcastRepository = CozePodcastRepository(
            cozeSpaceApi = cozeSpaceApi,
            clawApi = clawApi,
            httpClient = httpClient,
            defaultHeaders = webHeaders,
            jsonDecodeReporter = slardarReporter.podcastJsonDecodeReporter(),
        ),
        sessionSearchRepository = CozeSessionSearchRepository(clawApi) {
            // Called when the repository invokes it, and returns null while no identity is
            // present.
            LoginRepository.accountSessionState.value.identity
        },
        shareProductRepository = CozeShareProductRepository(
            cozeSpaceApi = cozeSpaceApi,
            clawApi = clawApi,
            technicalReporter = createCozeProductionShareProductTechnicalReporter(slardarReporter),
        ),
        shareSessionRepository = CozeShareSessionRepository(clawApi),
        shareTaskRepository = CozeShareTaskRepository(
            cozeSpaceApi = cozeSpaceApi,
            clawApi = clawApi,
            httpClient = httpClient,
            defaultHeaders = webHeaders,
            initializationTechnicalReporter =
                createCozeProductionShareTaskInitializationTechnicalReporter(slardarReporter),
            replayParsingDispatcher = appDispatchers.background,
        ),
        skillRepository = CozeSkillRepository(
            marketProductApi = marketProductApi,
            interactionApi = interactionApi,
            tradeApi = tradeApi,
            enterpriseIdProvider = enterpriseIdProvider,
            commerceAccountContextProvider = commerceAccountContext,
            technicalReporter = createCozeProductionSkillTechnicalReporter(slardarReporter, routeContextProvider),
        ),
        taskDetailRepository = taskDetailRepository,
        conversationHistoryRepository = conversationHistoryRepository,
        deviceRepository = deviceRepository,
        conversationExecutionEnvironmentRepository = CozeConversationExecutionEnvironmentRepository(
            api = clawApi,
            auxiliaryApi = CozeExecutionEnvironmentAuxiliaryApi(webExecute()),
        ),
        processRepository = CozeProcessRepository(
            clawApi = clawApi,
            clawExecutionApi = clawExecutionApi,
            currentTimeMillisProvider = currentTimeMillis,
        ),
        reportRepository = createCozeProductionReportRepository(
            basicApi = basicApi,
            interactionApi = interactionApi,
            httpClient = httpClient,
            cozeWebBaseUrl = environment.cozeWebBaseUrl,
            currentUserIdProvider = { currentUserId() },
            currentTimeMillisProvider = currentTimeMillis,
            slardar = slardarReporter,
            actionExecution = actionExecution,
        ),
        ratingPromptCoordinator = fileGraph.ratingPromptCoordinator,
        emailRepository = CozeEmailRepository(
            clawApi = clawApi,
            formatters = EmailFormatters(
                mailTime = ::formatMailTime,
                mailFullTime = ::formatMailFullTime,
                fileSize = ::formatEmailFileSize,
                mailDetailTime = { raw -> formatMailDetailTime(raw, currentTimeMillis()) },
            ),
        ),
        extensionRepository = CozeExtensionRepository(
            marketProductApi = marketProductApi,
            pluginApi = CozeBaseAgentExtensionApiAdapter(webExecute()),
            mcpApi = clawApi,
            enterpriseIdProvider = enterpriseIdProvider,
        ),
        scheduleRepository = scheduleRepository,
        scheduleInvalidationHub = scheduleInvalidationHub,
        scheduleTimelinePrefetcher = CozeScheduleTimelinePrefetcher(
            repository = scheduleRepository,
            currentTimeMillis = currentTimeMillis,
            invalidationSource = scheduleInvalidationHub,
        ),
        agentOnboardingRepository = CozeAgentOnboardingRepository(
            api = ClawNewTasksApiAdapter(webExecute()),
            keyValueStore = runtime.kv,
            clawApi = clawApi,
            deviceIdProvider = { environment.appSettingsDeviceParamsProvider().deviceId },
            diagnosticReporter = createAgentOnboardingDiagnosticReporter(stability),
        ),
        agentPluginRepository = agentPluginRepository,
        pluginRuntimePackageRepository = pluginRuntimePackageRepository,
        pluginRuntimeReleasePackageRepository = pluginRuntimePackageRepository,
        pluginDraftPublisher = CozePluginDraftPublisher(
            sessionApi = object : PluginDraftSessionApi {
                // Draft publishing goes through the shared clawPluginApi with
                // pluginClawApiHeaders, not through a panel adapter.
                override suspend fun get(request: PluginGetPluginSessionIdRequest) =
                    clawPluginApi.getPluginSessionId(request)
            },
            toolApi = object : PluginDraftToolApi {
                // Forwards unchanged, like the session wrapper. The publisher also gets the live
                // account generation.
                override suspend fun call(request: PluginCallMCPServerToolRequest) =
                    clawPluginApi.callMCPServerTool(request)
            },
            currentAccountGeneration = accountGeneration,
        ),
        pluginRuntimeCatalogPreloader = pluginRuntimeCatalogPreloader,
        agentPanelRegistryProvider = RepositoryAgentPanelRegistryProvider(agentPluginRepository),
        pluginRuntimeResourceStore = createPlatformPluginResourceStore(runtime),
        pluginRuntimeGatewayApis = pluginRuntimeGatewayApis,
        codingChatRepository = coding.chat,
        codingCommitHistoryRepository = coding.commitHistory,
        codingDeployRepository = coding.deploy,
        deploymentApplicationRepository = coding.applicationDeployment,
        deploymentAgentRepository = CozeDeploymentAgentRepository(
            clawApi = clawApi,
            conversationRepository = conversationRepository,
            pluginRepository = agentPluginRepository,
            accountGenerationProvider = accountGeneration,
            technicalReporter = createCozeProductionDeploymentDataTechnicalReporter(
                slardar = slardarReporter,
                routeContextProvider = routeContextProvider,
            ),
        ),
        codingImportProjectRepository = coding.importProject,
        codingProjectRepository = coding.project,
        videoProjectRepository = CozeVideoProjectRepository(
            clawApi = clawApi,
            cozeSpaceApi = cozeSpaceApi,
            httpClient = httpClient,
            currentTimeMillis = currentTimeMillis,
            currentUserIdProvider = { currentUserId() },
            outputFallbackReporter = createCozeProductionVideoOutputFallbackReporter(
                slardar = slardarReporter,
                routeContextProvider = routeContextProvider,
            ),
        ),
        listeningMeetingRepository = listening.meeting,
        listeningShortcutAgentResolver = listening.shortcutAgentResolver,
        listeningMinuteRepository = listening.minute,
        listeningWorkbenchAgentRepository = listening.workbenchAgent,
        listeningHistoryRepository = listening.history,
        listeningHistoryPrefetchCoordinator = listening.historyPrefetch,
        listeningMinuteDownloadRepository = listening.minuteDownload,
        listeningMinuteShareRepository = listening.minuteShare,
        listeningVoiceprintRepository = listening.voiceprint,
        listeningCommerceRepository = listening.commerce,
        listeningPreferenceRepository = listening.preference,
        listeningRecordingRuntime = listening.recording,
        listeningRecoveryRepository = listening.recovery,
        listeningPendingUploadRepository = listening.pendingUpload,
        listeningPendingUploadProcessor = listening.pendingUploadProcessor,
        listeningAccountBoundaryCoordinator = ListeningAccountBoundaryCoordinator(),
        globalChatUnreadState = GlobalChatUnreadState(conversationRepository::refreshGlobalUnread),
        realtimeGateway = realtimeGateway,
        currentTimeMillisProvider = currentTimeMillis,
        appApiBaseUrl = environment.appApiBaseUrl,
        appVersionName = environment.appVersionName,
        cozeWebBaseUrl = environment.cozeWebBaseUrl,
        enterprisePlanSnapshotProvider = enterprisePlanSnapshotProvider,
        webViewerCredentialProvider = FileViewerWebCredentialProvider.observingAccountSession(
            credentialProvider = environment.xTtTokenProvider,
            currentSessionGenerationProvider = accountGeneration,
        ),
        asrTokenProvider = { cozeSpaceApi.getASRToken().getOrThrow().data?.jwtToken.orEmpty() },
        // Hot words only help recognition, so a failed request gives none.
        asrHotWordsProvider = {
            clawApi.getHotWords().getOrNull()?.hotWords
                ?.let { hotWords -> (hotWords.words.orEmpty() + hotWords.names.orEmpty()).distinct() }
                .orEmpty()
        },
        httpClient = httpClient,
        stability = stability,
        slardarReporter = slardarReporter,
        voiceTechnicalEventReporter = createCozeProductionVoiceTechnicalEventReporter(
            slardar = slardarReporter,
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = routeContextProvider,
        ),
        commerceDiagnosticService = commerceDiagnosticService,
        blockingDispatcher = appDispatchers.blocking,
        diagnosticsDispatcher = appDispatchers.background,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        subscriptionResyncGeneration = MutableStateFlow(0L),
        membershipResyncGeneration = MutableStateFlow(0L),
        upgradeFlow = CozeUpgradeFlowRepository(),
        revenueCalendarRepository = CozeRevenueCalendarRepository(),
        revenueCalendarUpgradeBubbleCoordinator = RevenueCalendarUpgradeBubbleCoordinator(),
        upgradeCelebrationCoordinator = UpgradeCelebrationCoordinator(),
        memberOrderRefundDecisionCoordinator = MemberOrderRefundDecisionCoordinator(),
        pointsV35TopUpService = CozePointsV35TopUpService(),
        pointsV35ReminderService = CozePointsV35ReminderService(),
        pointsV35RenewalPendingService = CozePointsV35RenewalPendingService(),
        pointsV35NotificationSignalStore = CozePointsV35NotificationSignalStore(),
        pointsV35TopUpCoordinator = CozePointsV35TopUpCoordinator(),
        pointsV35ExpirationReminderCoordinator = CozePointsV35ExpirationReminderCoordinator(),
        pointsV35RenewalReminderCoordinator = CozePointsV35RenewalReminderCoordinator(),
        subscriptionStateStore = CozeSubscriptionStateStore(),
        membershipStateStore = CozeMembershipStateStore(),
        pointsV35StateStore = CozePointsV35StateStore(
            LoginRepository.accountSessionState.map { it.phase == AccountSessionPhase.Authenticated },
        ),
        coroutineScope = scope,
        clawRuntimeVersionProvider = { null },
        currentSdkInstanceId = { null },
        currentRealtimeAccessToken = null,
        currentDeviceId = environment.appSettingsDeviceParamsProvider().deviceId,
        rewardUserCountry = null,
        projectMigrationEntitlementProvider = { false },
        onboardingProductSurfaceProvider = { null },
        onboardingProductSessionProvider = { null },
    )
}
