/*
 * Renders the launcher's skill and extension routes by wiring repositories, runtime services and
 * navigation callbacks into the skill detail and extension store screens.
 * CozeProductionSkillRouteRenderer dispatches a parsed route by its scoped family to one of the
 * route composables, and throws for any route it cannot place. Both the skill detail route and the
 * extension route render inside CozeSkillEnterpriseGate. The gate refreshes enterprise data once
 * per repository and shows a loading surface until that refresh returns, unless the caller reports
 * it is already ready. CozeExtensionRoute adds two more waits before ExtensionStoreScreen: an
 * enterprise store access check and, for non-detail routes, a lookup of the current agent id.
 * Trailing helpers turn skill conversation input into input-area drafts and map feedback kinds to
 * log levels and toasts.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.device.DeviceFeedbackKind
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.feature.extension.ExtensionDetailLoadingSurface
import com.elroren.feature.extension.ExtensionStoreScreen
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.feature.skill.SkillDetailActionContent
import com.elroren.feature.skill.SkillDetailScreen
import com.elroren.feature.skill.SkillDetailScreenState
import com.elroren.feature.skill.SkillFeedbackKind
import com.elroren.feature.skill.SkillRootTab
import com.elroren.feature.skill.skillDetailContentLinkWebPageConfig
import com.elroren.inputarea.CozeClawSkillSegmentData
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.createCozeClawSkillSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.launch

/**
 * Shows the detail screen for one skill product. Screen state is stored under a key built from the
 * product id and the account generation, so each product and each account generation gets its own
 * state. The callbacks handed to SkillDetailScreen route chat, upgrade, top-up, case-link and
 * "mine" actions back through navigate, the upgrade host and the repositories.
 */
@Composable
internal fun CozeSkillDetailRoute(
    args: CozeSkillDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    purchaseChannel: SkillPurchaseChannel,
    isEnterpriseAccount: Boolean,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    content: (@Composable (SkillDetailActionContent) -> Unit)? = null,
) {
    // Work launched from the callbacks below (upgrade dialog, case URLs) runs in this scope and is
    // cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // The reporter is rebuilt only when runtime, repositories or scope change. The route state is
    // passed as a function reference, so each report reads the current value at the time it is
    // sent.
    val productTrackingReporter = remember(runtime, repositories, scope) {
        createProductionSkillProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val enterpriseState by repositories.enterpriseRepository.state
        .collectAsStateWithLifecycle()
    // Used both in the page state key and as an argument to the screen, so a new account
    // generation reaches both places.
    val accountGeneration by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    // The two fixed requests are preloaded up front so their headers are ready before the screen
    // asks the host to open either dialog.
    val upgradeHost = rememberCozeUpgradeDialogHostWithPreload(
        setOf(
            SkillApiFreeUpgradeHeaderPreloadRequest,
            UsageBasedSkillInstallUpgradeHeaderPreloadRequest,
        ),
        repositories,
        runtime,
        navigate,
    )
    val pointsV35TopUpAvailability by repositories.pointsV35TopUpOwner
        .availability
        .collectAsStateWithLifecycle()
    // Throws when no production platform is provided through the composition local;
    // openSkillCaseUrl needs it.
    val platform = LocalCozeProductionPlatform.current
        ?: error("Production platform is not available")
    val openExternalUrl = rememberPlatformWebPageOpener(
        runtime,
        ::skillDetailContentLinkWebPageConfig,
    )
    // One mutable map per composition of this route, shared by every case URL opened from the
    // screen. It is not keyed, so it lives as long as this route stays composed.
    val redirectRouteCache = remember { mutableMapOf<String, String>() }
    val commercePaymentScopeController = rememberCommercePaymentScopeController(
        repositories,
        runtime,
    )
    // For example, product "p1" at generation 3 gives "skill-detail:p1:3", and generation 4 gives
    // a different key, so state stored under the old key is not reused.
    val screenState = rememberCozeProductionPageState(
        "skill-detail:${args.productId}:$accountGeneration",
    ) {
        SkillDetailScreenState(args.agentId)
    }
    // When the organization is already initialized, the detail screen is composed immediately and
    // the gate's refresh runs alongside it instead of blocking it.
    CozeSkillEnterpriseGate(
        repositories = repositories,
        runtime = runtime,
        isReady = enterpriseState.orgInitialized,
    ) {
        SkillDetailScreen(
            args.productId,
            accountGeneration,
            repositories.transitionObserver,
            args.action,
            args.agentId,
            args.sessionId,
            args.forcePurchaseTrigger,
            args.fromPosition,
            repositories.skillRepository,
            repositories.skillConversationRepository,
            repositories.authRepository,
            repositories.commerceRepository,
            cozeSkillIcons(),
            { iconUrl, contentDescription, modifier ->
                CozeImage(iconUrl, contentDescription, modifier)
            },
            purchaseChannel,
            { productId -> loadSkillPurchaseOptions(repositories, productId) },
            { productId -> loadSkillInstallState(repositories, productId) },
            { productId -> loadSkillUsageQuota(repositories, productId) },
            isEnterpriseAccount,
            !enterpriseState.isEnterprise || enterpriseState.isCozeTeam,
            commercePaymentScopeController,
            runtime::showSkillFeedback,
            onBack,
            { sessionId, input ->
                navigate(
                    cozeExtensionUseChatRoute(
                        sessionId,
                        input.toInputAreaDraft(),
                    ),
                )
            },
            { request ->
                scope.launch {
                    // The dialog is opened from the route scope, so a request made just before
                    // leaving the page is cancelled along with it.
                    upgradeHost.open(request)
                }
            },
            pointsV35TopUpAvailability.resolved &&
                pointsV35TopUpAvailability.canBuyPoints,
            {
                // Opens the points top-up owner with this entry's fixed identifiers. Whether the
                // screen offers this action is decided by the resolved && canBuyPoints flag passed
                // just above.
                repositories.pointsV35TopUpOwner.open(
                    PointsV35TopUpRequest(
                        "usage-based-skill-install",
                        "skill_detail",
                        PointsV35TopUpType.Person,
                    ),
                )
            },
            { url ->
                scope.launch {
                    // Case URLs are handled asynchronously. openSkillCaseUrl receives the shared
                    // redirect cache along with both the in-app navigate and the external page
                    // opener, so it can choose between them.
                    openSkillCaseUrl(
                        redirectRouteCache,
                        url,
                        runtime,
                        args,
                        platform,
                        navigate,
                        openExternalUrl,
                    )
                }
            },
            {
                // Sends the user to the skill root on its Mine tab.
                navigate(cozeSkillRootRoute(SkillRootTab.Mine))
            },
            cozeProductionMarkdownRenderer,
            screenState,
            content,
            repositories.skillTechnicalReporter(),
            productTrackingReporter,
        )
    }
    // Placed outside the gate so toasts can show whether the gate is displaying its loading
    // surface or the screen.
    CozeToastHost()
}

/**
 * One composable serves the store root, extension detail and extension search. The mode depends on
 * which of detailArgs or searchArgs is non-null; when both are null, the route string alone
 * selects the tab.
 */
@Composable
internal fun CozeExtensionRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    isEnterpriseAccount: Boolean,
    navigate: (String) -> Unit,
    pageVisible: Boolean = true,
    bottomNavigationContentInset: Dp = 0.dp,
    onRootNavigationHiddenChange: (Boolean) -> Unit = {},
    detailArgs: CozeExtensionDetailRouteArgs? = null,
    searchArgs: CozeExtensionSearchRouteArgs? = null,
    onBack: () -> Unit = {},
) {
    val enterpriseRepository = repositories.enterpriseRepository
    // Set to true once the gate's enterprise refresh has returned. It is reset when the enterprise
    // repository instance changes and is read only by useMissingDetailFallback.
    var enterpriseRefreshReady by remember(enterpriseRepository) {
        mutableStateOf(false)
    }
    // For a detail route the gate shows content right away and refreshes in the background. Other
    // routes wait on the loading lambda: the detail loading surface when args exist, otherwise a
    // list skeleton.
    val hasDetailRouteArgs = detailArgs != null
    CozeSkillEnterpriseGate(
        repositories = repositories,
        runtime = runtime,
        isReady = hasDetailRouteArgs,
        onReady = { enterpriseRefreshReady = true },
        loading = {
            detailArgs?.let { routeArgs ->
                ExtensionDetailLoadingSurface(
                    routeArgs.capability == ExtensionCapability.Mcp,
                    routeArgs.scope == ExtensionScope.Mine,
                    cozeExtensionStoreIcons(),
                    onBack,
                )
            } ?: PageLoadingSkeleton(PageLoadingSkeletonLayout.List)
        },
    ) {
        // Navigator used by the store screen for in-page navigation, separate from the
        // string-based navigate callback.
        val routeNavigator = LocalWebNavigator.current
        // Launches from the store callbacks run here and are cancelled when this content leaves
        // composition.
        val contextScope = rememberCoroutineScope()
        val productTrackingReporter = remember(runtime, repositories, contextScope) {
            createProductionSkillProductTrackingReporter(
                runtime.tracker,
                contextScope,
                repositories.productTrackingRouteState::current,
            )
        }
        // Generation of account scope initialization; it feeds upgradeContextKey and the failure
        // report below.
        val accountGeneration by repositories.accountScopeInitializationTracker.generations
            .collectAsStateWithLifecycle()
        // Generation of the last successful initialization; combined with accountGeneration into
        // upgradeContextKey.
        val accountInitializationGeneration by repositories
            .accountScopeInitializationTracker
            .successfulGenerationFlow
            .collectAsStateWithLifecycle()
        // Single key that changes whenever either account generation changes.
        val upgradeContextKey = (
            accountGeneration * 31L
            ) + accountInitializationGeneration
        // Read only to decide isRouteVisible.
        val pageLifecycle by cozeProductionPageLifecycle()
            .collectAsStateWithLifecycle()
        // Used as a key below, so a change of account snapshot drops the dynamic preload set.
        val upgradeAccountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(
            repositories,
        )
        // Starts empty and is reset to empty whenever route, detail args, search args or the
        // account snapshot change. The store screen refills it through updatePreloadRequests.
        val dynamicUpgradeRequests = remember(
            route,
            detailArgs,
            searchArgs,
            upgradeAccountSnapshot,
        ) {
            mutableStateOf(
                value = emptySet<UpgradeDialogRequest>(),
            )
        }
        val updatePreloadRequests: (Set<UpgradeDialogRequest>) -> Unit = { requests ->
            dynamicUpgradeRequests.value = requests
        }
        // Recomposes with the latest request set, so requests reported by the screen are preloaded
        // for later opens.
        val dynamicUpgradeHost = rememberCozeUpgradeDialogHostWithPreload(
            dynamicUpgradeRequests.value,
            repositories,
            runtime,
            navigate,
        )
        val enterpriseState by repositories.enterpriseRepository.state
            .collectAsStateWithLifecycle()
        // Empty string when no user info is cached.
        val userCozeId = repositories.authRepository.cachedUserInfo
            ?.userId
            .orEmpty()
        // The notice store is created once per key-value store and stability pair.
        val noticeStorage = remember(
            runtime.kv,
            repositories.stability,
        ) {
            createSessionPanelNoticeStore(
                runtime.kv,
                repositories.stability,
            )
        }
        // May be null. In that case the plugin-added and plugin-cleared callbacks below do
        // nothing.
        val noticeOwner = sessionPanelNoticeOwner(
            userCozeId,
            enterpriseState.organizationId,
        )
        val hasEnterprise = enterpriseState.hasEnterprise
        val enterpriseGeneration = enterpriseState.generation
        // Three states: null means the access check is still pending (only when an enterprise
        // exists), true means access granted, and false means no enterprise or no access. A key
        // change restarts from null or false before the effect below runs again.
        var canManageEnterpriseStore by remember(
            enterpriseGeneration,
            hasEnterprise,
            upgradeContextKey,
        ) { mutableStateOf<Boolean?>(if (hasEnterprise) null else false) }
        // Keyed the same way as the state above, so each reset is followed by a fresh check.
        LaunchedEffect(
            enterpriseState.generation,
            hasEnterprise,
            upgradeContextKey,
        ) {
            // The check only runs when an enterprise exists; otherwise access is false at once.
            canManageEnterpriseStore = if (hasEnterprise) {
                loadEnterpriseExtensionStoreAccess(
                    repositories.commerceRepository::checkProductBenefitAvailability,
                ).getOrElse { error ->
                    // Fails closed: the enterprise scope stays hidden after a failed check.
                    reportEnterpriseExtensionStoreAccessFailure(
                        repositories.stability,
                        error,
                        accountGeneration,
                    )
                    false
                }
            } else {
                false
            }
        }
        // Only a confirmed true counts. A pending null is treated like false until the check
        // finishes.
        val canShowEnterpriseStore = canShowEnterpriseExtensionStore(
            enterpriseState.hasEnterprise,
            canManageEnterpriseStore == true,
        )
        // Parsed once per route string.
        val rootTab = remember(route) { route.toSkillRootTab() }
        // Records whether the route names a root tab explicitly; this picks the initial capability
        // below.
        val hasExplicitCapability = remember(route) { hasExplicitSkillRootTab(route) }
        val routeAccess = remember(
            rootTab,
            hasExplicitCapability,
            canShowEnterpriseStore,
            detailArgs,
            searchArgs,
        ) {
            // The tab maps to a scope only in light of enterprise store visibility, so the scope
            // can change once access is confirmed.
            val extensionScope = rootTab.toExtensionScope(canShowEnterpriseStore)
            // A route with an explicit tab starts on Skill; a route without one starts on Plugin.
            val initialCapability = if (hasExplicitCapability) {
                ExtensionCapability.Skill
            } else {
                ExtensionCapability.Plugin
            }
            // Combines route args, scope, capability and store visibility into the gate scope,
            // initial scope and capability, catalog flag and detail args used below.
            resolveExtensionRouteAccess(
                detailArgs,
                searchArgs,
                extensionScope,
                initialCapability,
                canShowEnterpriseStore,
            )
        }
        // Case traced: detail scope Team, enterprise refresh returned, and access confirmed false
        // makes this true. initialDetail then becomes null, and the screen falls back to
        // routeAccess's initial scope and capability instead of showing the team item.
        val useMissingDetailFallback = detailArgs?.scope == ExtensionScope.Team &&
            enterpriseRefreshReady &&
            canManageEnterpriseStore == false
        // Only non-detail routes wait here, while the access check for the gated scope is still
        // pending. Detail routes go straight on.
        if (
            detailArgs == null &&
            shouldAwaitEnterpriseExtensionStoreAccess(
                routeAccess.enterpriseStoreGateScope,
                canManageEnterpriseStore,
            )
        ) {
            PageLoadingSkeleton(PageLoadingSkeletonLayout.List)
            // Returning early keeps the store screen uncomposed until access is known; a later
            // recomposition continues from here.
            return@CozeSkillEnterpriseGate
        }
        // Takes the agent id from the detail args, falling back to the search args, and trims it.
        // A blank id such as "  " becomes null.
        val detailAgentId = (routeAccess.detailArgs?.agentId ?: searchArgs?.agentId)
            .orEmpty()
            .trim()
            .takeIf { it.isNotEmpty() }
        val isDetailRoute = detailArgs != null
        // null means a lookup is pending, which happens only for non-detail routes without an
        // agent id. Otherwise the value starts as success with the known id, or success(null) on
        // detail routes.
        var agentIdResult by remember(detailAgentId, isDetailRoute) {
            mutableStateOf<Result<String?>?>(
                if (detailAgentId == null && !isDetailRoute) {
                    null
                } else {
                    Result.success(detailAgentId)
                },
            )
        }
        // Three cases: a known id is used as is; a detail route without an id settles on null
        // without a lookup; any other route asks the device repository.
        LaunchedEffect(detailAgentId, isDetailRoute, repositories.deviceRepository) {
            if (detailAgentId != null) {
                agentIdResult = Result.success(detailAgentId)
                return@LaunchedEffect
            }
            if (isDetailRoute) {
                agentIdResult = Result.success(null)
                return@LaunchedEffect
            }
            // A failing getCurrentAgentId is kept as a failure result. Loading still ends and
            // agentId below resolves to null.
            agentIdResult = repositories.deviceRepository.getCurrentAgentId()
        }
        // A failed lookup yields null here through getOrNull.
        val agentId = detailAgentId ?: agentIdResult?.getOrNull()
        // Loading continues only while the lookup has not produced any result, successful or
        // failed.
        if (agentIdResult == null) {
            if (detailArgs != null) {
                ExtensionDetailLoadingSurface(
                    detailArgs.capability == ExtensionCapability.Mcp,
                    detailArgs.scope == ExtensionScope.Mine,
                    cozeExtensionStoreIcons(),
                    onBack,
                )
            } else {
                PageLoadingSkeleton(PageLoadingSkeletonLayout.List)
            }
            return@CozeSkillEnterpriseGate
        }
        // Wraps the commerce repository's benefit check; it is recreated only when the repository
        // changes.
        val paymentChecker = remember(repositories.commerceRepository) {
            val commerceRepository = repositories.commerceRepository
            ExtensionProductBenefitChecker { productId ->
                commerceRepository.checkProductBenefitAvailability(productId)
            }
        }
        // Prefills the detail from route args with an empty third field, or null when there are no
        // detail args or the team fallback applies.
        val initialDetail = detailArgs?.takeUnless {
            useMissingDetailFallback
        }?.let { routeArgs ->
            ExtensionSummary(
                routeArgs.productId,
                routeArgs.name,
                "",
                entityId = routeArgs.entityId,
                assetId = routeArgs.assetId,
            )
        }
        // When initialDetail is null, both the scope and the capability below use routeAccess's
        // initial values even if detailArgs exists.
        val resolvedDetailScope = (
            detailArgs?.scope ?: routeAccess.initialScope
            ).takeIf { initialDetail != null } ?: routeAccess.initialScope
        val resolvedDetailCapability =
            (
                detailArgs?.capability
                    ?: routeAccess.initialCapability
                ).takeIf { initialDetail != null } ?: routeAccess.initialCapability
        // Uses the enterprise info name first, then the current org's enterprise name, then the
        // fixed literal, skipping blanks at each step.
        val enterpriseName = enterpriseState.enterpriseInfo?.name.orEmpty()
            .ifBlank { enterpriseState.currentOrg?.enterpriseName.orEmpty() }
            .ifBlank { "企业" }
        // True only for an enterprise state that has no current org.
        val isEnterpriseUser = enterpriseState.isEnterprise &&
            enterpriseState.currentOrg == null
        // The screen counts as visible only when the caller says so and the page lifecycle is
        // Active.
        val isRouteVisible = pageVisible &&
            pageLifecycle == CozeProductionPageLifecycleState.Active
        // A blank fromPosition is passed as null.
        val initialPluginFromPosition =
            routeAccess.detailArgs?.fromPosition
                ?.takeIf(String::isNotBlank)
        val storeTrackingReporter = rememberExtensionStoreTrackingReporter(
            runtime,
            repositories.skillTechnicalReporter(),
        )
        // A back action is offered only in search mode; detail mode gets its own below.
        val onSearchBack = if (searchArgs != null) onBack else null
        // Only non-detail routes can open a detail. It navigates to a new detail route carrying
        // the current agent id, or an empty string when there is none.
        val onOpenDetail: ((ExtensionSummary, ExtensionCapability, ExtensionScope, String) -> Unit)? =
            if (detailArgs == null) {
                { item, capability, extensionScope, fromPosition ->
                    navigate(
                        cozeExtensionDetailRoute(
                            CozeExtensionDetailRouteArgs(
                                productId = item.id,
                                name = item.name,
                                agentId = agentId.orEmpty(),
                                capability = capability,
                                scope = extensionScope,
                                fromPosition = fromPosition,
                                entityId = item.entityId,
                                assetId = item.assetId,
                            ),
                        ),
                    )
                }
            } else {
                null
            }
        // Back action used only in detail mode.
        val onDetailBack = if (detailArgs != null) onBack else null
        ExtensionStoreScreen(
            repositories.extensionRepository,
            repositories.deviceRepository,
            cozeExtensionStoreIcons(),
            canShowEnterpriseStore,
            enterpriseName,
            isEnterpriseAccount,
            isEnterpriseUser,
            isRouteVisible,
            CozeDeviceCreationSignals.mobileGeneration,
            resolvedDetailScope,
            resolvedDetailCapability,
            searchArgs != null,
            agentId,
            routeAccess.catalogEnabled,
            initialPluginFromPosition,
            bottomNavigationContentInset,
            repositories.actionExecution,
            routeNavigator,
            repositories.transitionObserver,
            { upgradeContextKey },
            storeTrackingReporter,
            paymentChecker,
            { loadExtensionBenefitLevel(repositories) },
            { request ->
                contextScope.launch {
                    // Opened with the dynamic host, which preloads whatever set the screen last
                    // reported.
                    dynamicUpgradeHost.open(request)
                }
            },
            updatePreloadRequests,
            {
                // Opens device creation with the computer tab hidden.
                navigate(cozeDeviceCreateRoute("device/create", hideComputerTab = true))
            },
            { targetAgentId, item, capability, prompt ->
                contextScope.launch {
                    // A null prompt is passed as an empty string.
                    openExtensionUseChat(
                        repositories,
                        targetAgentId,
                        navigate,
                        item,
                        capability,
                        prompt.orEmpty(),
                    )
                }
            },
            { skillScope, activationGeneration, onSkillNavigationHiddenChange ->
                CozeExtensionSkillRoute(
                    repositories,
                    runtime,
                    navigate,
                    agentId,
                    isEnterpriseAccount,
                    bottomNavigationContentInset,
                    productTrackingReporter,
                )(skillScope, activationGeneration ?: 0L, onSkillNavigationHiddenChange)
            },
            { capability, extensionScope ->
                navigate(cozeExtensionSearchRoute(capability, extensionScope, agentId.orEmpty()))
            },
            onSearchBack,
            initialDetail,
            routeAccess.detailArgs != null,
            onOpenDetail,
            onDetailBack,
            { isError, message ->
                if (isError) {
                    // Only error and success toasts are shown here; this callback never uses the
                    // text kind.
                    CozeToastManager.showError(message)
                } else {
                    CozeToastManager.showSuccess(message)
                }
                // Logged after the toast: Error goes to warn, Success to info.
                runtime.logSkillFeedback(
                    if (isError) {
                        SkillFeedbackKind.Error
                    } else {
                        SkillFeedbackKind.Success
                    },
                    message,
                )
            },
            { pluginId ->
                noticeOwner?.let { owner ->
                    contextScope.launch {
                        // Runs only when a notice owner exists; the write is launched and not
                        // awaited.
                        noticeStorage.markPluginAdded(owner, pluginId)
                    }
                }
            },
            { pluginId ->
                noticeOwner?.let { owner ->
                    contextScope.launch {
                        // Same owner rule as markPluginAdded; clearing is also launched and not
                        // awaited.
                        noticeStorage.clearPlugin(owner, pluginId)
                    }
                }
            },
            { item, modifier, onDismiss ->
                CozeExtensionAuthorizationContent(repositories, item, modifier, onDismiss)
            },
            { item, modifier, onDismiss ->
                CozeExtensionConfigurationContent(repositories, item, modifier, onDismiss)
            },
            onRootNavigationHiddenChange,
        )
        // Fills the gate's content area so toasts can be positioned anywhere over the store.
        CozeToastHost(Modifier.fillMaxSize())
    }
}

/**
 * Dispatches on the family of a scoped parsed route. Any other parsed route has a null family and
 * falls to the else branch.
 */
@Composable
internal fun CozeProductionSkillRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionSkillRouteRenderContext,
) {
    // The safe cast yields null for non-scoped routes, which selects the else branch.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    when (scopedRoute?.family) {
        // The scoped value is handed to the args parser along with the full route string.
        CozeProductionScopedRouteFamily.SkillDetail ->
            CozeSkillDetailRoute(
                args = route.toCozeSkillDetailRouteArgs(scopedRoute.value),
                repositories = context.repositories,
                runtime = context.runtime,
                purchaseChannel = context.purchaseChannel,
                isEnterpriseAccount = context.isEnterpriseAccount,
                navigate = context.navigate,
                onBack = context.onBack,
            )

        // The search scope comes from the scoped value alone.
        CozeProductionScopedRouteFamily.SkillSearch ->
            CozeSkillSearchRoute(
                SkillSearchScope.fromRouteValue(scopedRoute.value),
                repositories = context.repositories,
                runtime = context.runtime,
                isEnterpriseAccount = context.isEnterpriseAccount,
                navigate = context.navigate,
                onBack = context.onBack,
            )

        // The args are parsed from the route string only; the route itself is passed along too.
        CozeProductionScopedRouteFamily.ExtensionSearch ->
            route.toCozeExtensionSearchRouteArgs().let { args ->
                CozeExtensionSearchRoute(
                    args,
                    route,
                    context.repositories,
                    context.runtime,
                    context.isEnterpriseAccount,
                    context.navigate,
                    context.onBack,
                )
            }

        // Reuses CozeExtensionRoute in detail mode by supplying detailArgs.
        CozeProductionScopedRouteFamily.ExtensionDetail ->
            route.toCozeExtensionDetailRouteArgs(scopedRoute.value).let { args ->
                CozeExtensionRoute(
                    route = route,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    isEnterpriseAccount = context.isEnterpriseAccount,
                    navigate = context.navigate,
                    detailArgs = args,
                    onBack = context.onBack,
                )
            }

        else ->
            if (route == "skill/editor-choice") {
                // Only an exact match reaches the editor choice; a query string would not match.
                CozeSkillEditorChoiceRoute(
                    context.repositories,
                    context.runtime,
                    context.navigate,
                    context.onBack,
                )
            } else {
                // Reports the path without its query; for example, "skill/foo?x=1" reports
                // "skill/foo".
                error(
                    "Skill route owner has no renderer: ${route.substringBefore('?')}",
                )
            }
    }
}

/**
 * Without a skill, the editable text becomes a plain draft. With a skill, the draft starts with a
 * skill segment and adds the prompt as a text segment only when it is not blank. A blank alias or
 * icon URL is passed as null.
 */
fun SkillConversationInput.toInputAreaDraft(): InputDraft {
    val reference = skill ?: return editableText.toInputDraft()
    val segments = buildList<InputSegment> {
        add(
            createCozeClawSkillSegment(
                CozeClawSkillSegmentData(
                    reference.alias.takeIf { it.isNotBlank() },
                    reference.iconUrl.takeIf { it.isNotBlank() },
                    reference.id,
                    reference.isDataset,
                    reference.isReal,
                    reference.name,
                ),
            ),
        )
        // A blank prompt is left out, so the draft can hold just the skill segment.
        editableText.takeIf { it.isNotBlank() }?.let { text ->
            add(InputSegment.Text("skill-prompt", text))
        }
    }
    return InputDraft(bodySegments = segments)
}

/**
 * Blank or empty text gives an empty InputDraft(). Any other text becomes a single segment with id
 * "text", kept untrimmed.
 */
fun String.toInputDraft(): InputDraft {
    val text = takeIf { it.isNotBlank() } ?: return InputDraft()
    return InputDraft(bodySegments = listOf(InputSegment.Text("text", text)))
}

/**
 * Refreshes enterprise data once per repository and shows loading until either that refresh
 * returns or the caller passes isReady.
 */
@Composable
internal fun CozeSkillEnterpriseGate(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    isReady: Boolean = false,
    onReady: () -> Unit = {},
    loading: @Composable () -> Unit = {
        PageLoadingSkeleton(PageLoadingSkeletonLayout.List)
    },
    content: @Composable () -> Unit,
) {
    val enterpriseRepository = repositories.enterpriseRepository
    // Reset when the repository instance changes, so a new repository waits on its own refresh.
    var ready by remember(enterpriseRepository) {
        mutableStateOf(false)
    }
    // A failure is logged with its message, or the fixed literal when the message is null. It does
    // not block the gate.
    LaunchedEffect(repositories.enterpriseRepository) {
        repositories.enterpriseRepository
            .refresh(repositories.authRepository.cachedUserInfo?.userType)
            .onFailure { error ->
                runtime.logWarn(error.message ?: "企业信息加载失败")
            }
        // Set whether the refresh succeeded or failed, so the loading surface ends once refresh
        // returns.
        ready = true
        // Called after ready is set, from inside the effect; callers use it to learn that the
        // refresh has finished.
        onReady()
    }
    // Content is shown if either flag is true. When isReady is true from the start, content
    // appears before the refresh finishes.
    if (!ready && !isReady) {
        loading()
    } else {
        content()
    }
}

/**
 * Logs without any toast: Text and Success at info level, Error at warn level.
 */
fun CozeRuntimeDepend.logSkillFeedback(kind: SkillFeedbackKind, message: String) {
    when (kind) {
        SkillFeedbackKind.Text, SkillFeedbackKind.Success -> logInfo(message)
        SkillFeedbackKind.Error -> logWarn(message)
    }
}

/**
 * Logs with the same levels as logSkillFeedback, then shows the toast that matches the kind.
 */
fun CozeRuntimeDepend.showSkillFeedback(kind: SkillFeedbackKind, message: String) {
    logSkillFeedback(kind, message)
    when (kind) {
        SkillFeedbackKind.Text -> CozeToastManager.showText(message)
        SkillFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        SkillFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * Same pairing of log level and toast as showSkillFeedback, written out for each auth kind.
 */
fun CozeRuntimeDepend.showAuthFeedback(kind: AuthFeedbackKind, message: String) {
    when (kind) {
        AuthFeedbackKind.Text -> {
            logInfo(message)
            CozeToastManager.showText(message)
        }

        AuthFeedbackKind.Success -> {
            logInfo(message)
            CozeToastManager.showSuccess(message)
        }

        AuthFeedbackKind.Error -> {
            logWarn(message)
            CozeToastManager.showError(message)
        }
    }
}

/**
 * Logs only: Text and Success at info level, Error at warn level.
 */
fun CozeRuntimeDepend.logDeviceFeedback(kind: DeviceFeedbackKind, message: String) {
    when (kind) {
        DeviceFeedbackKind.Text, DeviceFeedbackKind.Success -> logInfo(message)
        DeviceFeedbackKind.Error -> logWarn(message)
    }
}

/**
 * Same level mapping as logDeviceFeedback, for agent feedback.
 */
fun CozeRuntimeDepend.logAgentFeedback(kind: AgentFeedbackKind, message: String) {
    when (kind) {
        AgentFeedbackKind.Text, AgentFeedbackKind.Success -> logInfo(message)
        AgentFeedbackKind.Error -> logWarn(message)
    }
}
