/*
 * Renders the settings area of the launcher. CozeProductionSettingsRouteRenderer checks a route
 * string against exact paths, prefixes and parsed scoped families in a fixed order, hands a shared
 * render context to one route composable, and throws for any route it cannot place. Each route
 * composable collects repository and runtime state flows and loads data in LaunchedEffects keyed
 * on the device service, the account generation or page activity. It turns screen callbacks into
 * navigate calls, toasts, tracking events and web-page presentations. State crosses routes through
 * a single commerce snapshot store, the route result broker that carries job saves from the edit
 * route to the user info route, and the account scope lifecycle that starts account switches and
 * scopes payments. Helpers at the end format points and version numbers, and map appearance,
 * settings-target and payment types between the domain and runtime layers.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayMode
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.settings.AppUpdate
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.auth.UserInfoEditScreen
import com.elroren.feature.auth.UserInfoScreen
import com.elroren.feature.settings.AboutScreen
import com.elroren.feature.settings.AccountSecurityScreen
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.feature.settings.AccountSelectScreen
import com.elroren.feature.settings.AppInfoCollectionScreen
import com.elroren.feature.settings.AppearanceSettingsScreen
import com.elroren.feature.settings.BindPhoneScreen
import com.elroren.feature.settings.CommonSettingsScreen
import com.elroren.feature.settings.DeviceInfoScreen
import com.elroren.feature.settings.HelpCenterWebPageProvider
import com.elroren.feature.settings.InfoCollectionScreen
import com.elroren.feature.settings.InsiteNotificationDetailScreen
import com.elroren.feature.settings.InsiteNotificationScreen
import com.elroren.feature.settings.PersonalProfileScreen
import com.elroren.feature.settings.PrivateSettingsScreen
import com.elroren.feature.settings.PurchaseHistoryScreen
import com.elroren.feature.settings.ReportDetailScreen
import com.elroren.feature.settings.SettingsAchievementPageActionReporter
import com.elroren.feature.settings.SettingsAppearance
import com.elroren.feature.settings.SettingsCommerceSnapshotStore
import com.elroren.feature.settings.SettingsFeatureAccessState
import com.elroren.feature.settings.SettingsRecoveryState
import com.elroren.feature.settings.SettingsRootClickEvent
import com.elroren.feature.settings.SettingsScreen
import com.elroren.feature.settings.SettingsSubscriptionCardActionReporter
import com.elroren.feature.settings.SkillOrderScreen
import com.elroren.feature.settings.SubscriptionLaunchParams
import com.elroren.feature.settings.SubscriptionPresentation
import com.elroren.feature.settings.TeamSeatAutoRenewalPanelHost
import com.elroren.feature.settings.TeamSeatAutoRenewalReporter
import com.elroren.feature.settings.TeamSeatDetailsDialog
import com.elroren.feature.settings.TeamSeatDetailsInfo
import com.elroren.feature.settings.TeamSeatPostSuccessRefreshReporter
import com.elroren.feature.settings.TeamSeatPurchaseLaunchInfo
import com.elroren.feature.settings.TeamSeatPurchasePanelHost
import com.elroren.feature.settings.TeamSeatPurchaseReporter
import com.elroren.feature.settings.TeamSeatRenewalLaunchInfo
import com.elroren.feature.settings.UnregisterScreen
import com.elroren.feature.settings.invoicePresentedPageConfig
import com.elroren.feature.settings.settingsAgreementPresentedPageConfig
import com.elroren.feature.settings.unregisterPolicyPresentedPageConfig
import com.elroren.domain.commerce.UpgradeRefundDecisionSource
import com.elroren.feature.subscription.UpgradeRefundDecisionEffect
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeNativePayMode
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.debug.CozeAnyDoorToggleResult
import com.elroren.runtime.debug.toggleCozeAnyDoor
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.runtime.settings.CozeSystemSettingsTarget
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.presentation.LocalWebNavigator
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

const val CozeConversationHistoryWebUrl: String =
    "https://www.chat-platform.example/history"

private const val UnauthenticatedClipboardOwnerId: String = "anonymous"

/**
 * One store instance is created for the process. The composition local below falls back to it, so
 * settings screens with no provider above them share the same commerce snapshots across
 * recompositions and route changes.
 */
private val ProductionSettingsCommerceSnapshotStore = SettingsCommerceSnapshotStore()

/**
 * Because this local is static, replacing the provided value recomposes everything under the
 * provider instead of only the readers. CozeSettingsRoute reads it and passes it to SettingsScreen
 * as commerceSnapshotStore.
 */
private val LocalSettingsCommerceSnapshotStore: ProvidableCompositionLocal<SettingsCommerceSnapshotStore> =
    staticCompositionLocalOf<SettingsCommerceSnapshotStore> {
        ProductionSettingsCommerceSnapshotStore
    }

@Composable
internal fun CozeUnregisterRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // This may be null. When no web navigator is provided, the cancel-account page cannot open,
    // and the failure path below runs at once with a null argument.
    val webNavigator = LocalWebNavigator.current
    // The policy link opens the unregister policy page.
    val onWebPageRequested = rememberPresentedWebPageAction(runtime, remember { unregisterPolicyPresentedPageConfig() })
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // A failure to open the cancel-account web page logs a warning and shows a fixed error
        // toast, whether navigator.present reports the failure or there is no navigator. Ordinary
        // screen messages are logged at info level and shown as plain text toasts.
        UnregisterScreen(
            onBack = onBack,
            onOpenPolicy = onWebPageRequested,
            authRepository = repositories.authRepository,
            onOpenCancelWebPage = { config ->
                val onFailure = { _: Any? ->
                    dispatchLauncherUnregisterFeedback("打开注销页面失败", { message -> logWarn(runtime, message) }, { message -> CozeToastManager.showError(message) })
                }
                webNavigator?.let { navigator ->
                    presentLauncherCancelAccountWebPage({ page, fail -> navigator.present(page, fail) }, config, onFailure)
                } ?: onFailure(null)
            },
            onShowMessage = { message ->
                dispatchLauncherUnregisterFeedback(message, { value -> logInfo(runtime, value) }, { value -> CozeToastManager.showText(value) })
            },
        )
        // The toast host is drawn after the screen inside the same Box, so toasts raised by the
        // callbacks above appear on top of the unregister screen.
        CozeToastHost()
    }
}

/**
 * Picks the screen for a settings route string and draws it; an unknown route fails.
 */
@Composable
internal fun CozeProductionSettingsRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionSettingsRouteRenderContext,
) {
    // This is non-null only for routes the parser recognised as scoped. The two scoped branches
    // below read its family and value; for any other route the ?. comparisons yield false and
    // those branches are skipped.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    // This may be null. The account-switch callback then records no replacement reason but still
    // starts the switch.
    val loginRootReplacementReasonStore = LocalLoginRootReplacementReasonStore.current

    // Branches are tried top to bottom and the first match wins. Exact branches need the full
    // route string. Prefix branches accept any suffix, so any route starting with "bind-phone"
    // opens the bind-phone screen. Query-aware branches accept either the bare path or the path
    // followed by '?'.
    when {
        // Each media and article detail branch parses its own arguments from the full route
        // string, query included.
        route.startsWith("favorite-preview") -> CozeFavoritePreviewRoute(
            args = route.toFavoritePreviewRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("claw-image-detail") -> CozeClawImageDetailRoute(
            args = route.toClawImageDetailRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("image-detail") -> CozeImageDetailRoute(
            args = route.toImageDetailRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        // The detail header provider comes from libraBindings and is null when no bindings are
        // present.
        route.startsWith("article/detail/") -> CozeArticleDetailRoute(
            args = route.toArticleDetailRouteArgs(),
            repositories = context.repositories,
            runtime = context.runtime,
            detailHeaderProvider = context.libraBindings?.relatedArticleEnabled,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        // This matches only the path settings/user-info, ignoring any query or fragment; see
        // isSettingsUserInfoRoute below.
        isSettingsUserInfoRoute(route) -> CozeUserInfoRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            uploader = context.avatarUploader,
            routeResultBroker = context.routeResultBroker,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        // Everything after the first '?' is parsed into a query map, and the decoded value of the
        // field key is taken. A route without '?' hands an empty query to the parser.
        route.startsWith("user-info-edit") -> CozeUserInfoEditRoute(
            field = route.substringAfter("?", "").toRouteQueryMap().decodedQueryValue("field"),
            repositories = context.repositories,
            runtime = context.runtime,
            routeResultBroker = context.routeResultBroker,
            onBack = context.onBack,
        )
        route == "settings/common" -> CozeCommonSettingsRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            featureFlags = context.featureFlags,
            debugPanelEnabled = context.debugPanelEnabled,
            onOpenCodingDebugTool = context.onOpenCodingDebugTool,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        // The debug panel reuses debugPanelEnabled as its build-debug flag and reads the plugin
        // runtime session host from the composition.
        route == "settings/debug-panel" -> CozePluginRuntimeDebugPanelRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            featureFlags = context.featureFlags,
            isBuildDebug = context.debugPanelEnabled,
            sessionHost = LocalPluginRuntimeSessionHost.current,
            onBack = context.onBack,
        )
        // Appearance is read from the shared controller, and changes go back through its update
        // method, so this route holds no appearance state of its own.
        route == "settings/appearance" -> CozeAppearanceSettingsRoute(
            runtime = context.runtime,
            appearance = context.appearanceController.appearance,
            onAppearanceChanged = context.appearanceController::update,
            onBack = context.onBack,
        )
        route == "settings/private" -> CozePrivateSettingsRoute(
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/info-collection" -> CozeInfoCollectionRoute(
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/personal-profile" -> CozePersonalProfileRoute(
            repositories = context.repositories,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        // Both the settings-scoped path and the bare device-info path open the same screen.
        route == "settings/device-info" || route == "device-info" -> CozeDeviceInfoRoute(
            runtime = context.runtime,
            repositories = context.repositories,
            onBack = context.onBack,
        )
        route == "settings/app-info" -> CozeAppInfoRoute(context.runtime, context.onBack)
        route == "settings/about" -> CozeAboutRoute(context.repositories, context.runtime, context.navigate, context.onBack)
        route == "settings/account-security" -> CozeAccountSecurityRoute(context.repositories, context.runtime, context.navigate, context.onBack)
        route.startsWith("bind-phone") -> CozeBindPhoneRoute(context.repositories, context.runtime, context.onBack)
        // The phone-ticket loader prefers the cached subscription plan name, trimmed. Only when
        // that is null or blank does it fetch the subscription summary. The fetched plan name is
        // returned as is, and a fetch failure passes through as the Result.
        route == "settings/account-select" -> AccountSelectScreen(
            authRepository = context.repositories.authRepository,
            loadPhoneTicket = {
                val cachedPlanName = context.repositories.commerceRepository.getCachedSubscriptionSummary()?.planName?.trim().orEmpty()
                if (cachedPlanName.isNotBlank()) {
                    Result.success(cachedPlanName)
                } else {
                    context.repositories.commerceRepository.getSubscriptionSummary()
                        .map { summary -> summary.planName }
                }
            },
            onBack = context.onBack,
            onStartDirectSwitch = { plan, onResult ->
                loginRootReplacementReasonStore?.set(
                    LoginRootReplacementReason.AccountSwitch(
                        targetAccount = plan.account,
                    ),
                )
                // The switch runs as the lifecycle's switch operation and hands its result back
                // (runDirectAccountSwitch); a Volcano account goes to the phone login of the same switch.
                val switchGeneration = context.accountScopeLifecycle.switchStarted(
                    context.repositories.accountScopeInitializationTracker.currentGeneration(),
                )
                context.accountScopeLifecycle.launchSwitchOperation {
                    runDirectAccountSwitch(context, plan, switchGeneration, loginRootReplacementReasonStore, onResult)
                }
            },
            onOpenVolcanoPhoneLogin = { account ->
                context.navigate(
                    volcanoPhoneAccountRoute(
                        context.accountScopeLifecycle.switchStarted(
                            context.repositories.accountScopeInitializationTracker.currentGeneration(),
                        ),
                    ),
                )
            },
        )
        route == "settings/insite-notification" -> {
            // The scope is owned by this branch, so tracking coroutines launched in it are
            // cancelled when the branch leaves composition.
            val productTrackingScope = rememberCoroutineScope()
            // The reporter is rebuilt when runtime, repositories or scope change. The route
            // context is read through a function reference, so each event sees the tracking route
            // current at that moment.
            val insiteNotificationProductTrackingReporter = remember(
                context.runtime,
                context.repositories,
                productTrackingScope,
            ) {
                createProductionInsiteNotificationProductTrackingReporter(
                    tracker = context.runtime.tracker,
                    scope = productTrackingScope,
                    routeContextProvider = context.repositories.productTrackingRouteState::current,
                )
            }
            InsiteNotificationScreen(
                authRepository = context.repositories.authRepository,
                notificationRepository = context.repositories.notificationRepository,
                accountGeneration = context.repositories.authRepository
                    .accountSessionState
                    .collectAsState()
                    .value
                    .generation,
                onBack = context.onBack,
                productTrackingReporter = insiteNotificationProductTrackingReporter,
                onInsiteNotificationSelected = { value -> context.navigate(CozeRoutes.insiteNotificationDetail(value)) },
            )
        }
        // Scoped families carry a value parsed from the route: here it is the notice id, and in
        // the next branch it is the report reason.
        scopedRoute?.family == CozeProductionScopedRouteFamily.InsiteNotificationDetail -> CozeInsiteNotificationDetailRoute(
            noticeId = scopedRoute.value,
            repositories = context.repositories,
            runtime = context.runtime,
            featureFlags = context.featureFlags,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        scopedRoute?.family == CozeProductionScopedRouteFamily.ReportDetail -> ReportDetailScreen(
            reportRepository = context.repositories.reportRepository,
            reason = scopedRoute.value,
            onBack = context.onBack,
        )
        route == "settings/subscription" || route.startsWith("settings/subscription?") -> {
            // This is null when the query cannot be turned into launch params; the route is then
            // treated as invalid and backs out below.
            val launchParams = route.toSubscriptionLaunchParamsOrNull()
            val overlaySession = LocalCozeUpgradePaymentOverlaySession.current
            val overlayController = LocalCozeUpgradePaymentOverlayController.current
            // overlaySession is the session provided to this subtree, and currentOverlaySession is
            // the one the controller holds as active. Authorization requires both to be the same
            // instance.
            val currentOverlaySession = overlayController?.current
            // The && short-circuits, so the callback bundle check and the upgrade account snapshot
            // are only evaluated when the launch params parsed.
            if (
                launchParams != null &&
                isSubscriptionRouteAuthorized(
                    route = route,
                    launchParams = launchParams,
                    overlaySession = overlaySession,
                    activeOverlaySession = currentOverlaySession,
                    callbackBundleValid = productionUpgradeDialogCallbackBroker.isCallbackBundleValid(
                        secondaryActionId = launchParams.secondaryActionId,
                        exitActionId = launchParams.exitActionId,
                        activatedActionId = launchParams.activatedActionId,
                        currentScope = rememberCozeProductionUpgradeAccountSnapshot(context.repositories),
                    ),
                )
            ) {
                CozeSubscriptionDetailRoute(
                    route = route,
                    repositories = context.repositories,
                    campaignRepository = context.campaignRepository,
                    runtime = context.runtime,
                    skillPurchaseChannel = context.skillPurchaseChannel,
                    launchParams = launchParams.copy(
                        displaySingleMonthPlan = context.featureFlags.isDisplaySingleMonthPlanEnabled(),
                    ),
                    displaySingleMonthPlan = context.libraBindings?.displaySingleMonthPlan,
                    paywallAgreeCheck = context.libraBindings?.paywallAgreeCheck,
                    navigate = context.navigate,
                    onBack = context.onBack,
                    ownTeamSuccessLifecycle = shouldOwnTeamSubscriptionSuccessPageLifecycle(overlaySession),
                )
            } else {
                // The effect is keyed on the route, so the warning, the optional error toast and
                // the back navigation happen once per rejected route value, not on every
                // recomposition.
                LaunchedEffect(route) {
                    logWarn(context.runtime, "Invalid or stale subscription upgrade route")
                    // The error toast appears only when a user message exists for this overlay
                    // session; otherwise the route backs out silently.
                    invalidSubscriptionRouteUserMessage(overlaySession)?.let { message ->
                        CozeToastManager.showError(message)
                    }
                    context.onBack()
                }
            }
        }
        route == "settings/purchase-history" || route.startsWith("settings/purchase-history?") -> CozePurchaseHistoryRoute(
            route = route,
            repositories = context.repositories,
            runtime = context.runtime,
            onBack = context.onBack,
        )
        // Each of these static pages is drawn by the presented-H5 route, which receives the route
        // string to choose its page.
        route == "settings/benefit-diff" ||
            route == "coze-access-note" ||
            route == "settings/about/coze-access-note" ||
            route == "settings/about/data-processing-addendum" ||
            route == "settings/unregister-policy" -> CozeSettingsPresentedH5Route(
            route = route,
            runtime = context.runtime,
            onBack = context.onBack,
        )
        // Skill order callbacks navigate either to the store-scoped skill search or to a tapped
        // skill's detail page; see the two helpers at the end.
        route == "settings/skill-order" -> SkillOrderScreen(
            commerceRepository = context.repositories.commerceRepository,
            onBack = context.onBack,
            onSkillOrder = { onSkillOrderTriggered(context) },
            onSkillOrderText = { value -> onSkillOrderValueSelected(context, value) },
        )
        // This is a prefix match: anything after the path is turned into organization-manage
        // launch params.
        route.startsWith("settings/organization-manage") -> CozeOrganizationManageRoute(
            repositories = context.repositories,
            launchParams = route.toOrganizationManageLaunchParams(),
            accountScopeCoordinator = context.organizationAccountScopeCoordinator,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/about/icp" -> CozeIcpInfoRoute(context.runtime, context.onBack)
        route == "settings/unregister" -> CozeUnregisterRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            onBack = context.onBack,
        )
        // This accepts bare points or points with a query, which becomes launch params. For
        // example, the user info screen navigates to points?from=setting_page.
        route == "points" || route.startsWith("points?") -> CozePointsUsageRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            skillPurchaseChannel = context.skillPurchaseChannel,
            launchParams = route.toPointsV35LaunchParams(),
            paywallAgreeCheck = context.libraBindings?.paywallAgreeCheck,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "points/usage-detail" || route.startsWith("points/usage-detail?") -> {
            // Null means the query could not be turned into usage-detail params; the route then
            // logs a warning and backs out once per route value.
            val launchParams = route.toPointsV35UsageDetailLaunchParams()
            if (launchParams == null) {
                context.runtime.logger.log(CozeLogLevel.Warn, "CozeProductionRoute", "Invalid points usage detail route")
                LaunchedEffect(route) { context.onBack() }
            } else {
                CozePointsUsageDetailRoute(
                    launchParams = launchParams,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    onBack = context.onBack,
                )
            }
        }
        else -> error("Settings route owner has no renderer: ${route.substringBefore('?')}")
    }
}

@Composable
internal fun CozePurchaseHistoryRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // This throws IllegalStateException when no account scope switch lifecycle is provided. The
    // redeem monitor wired into onEvent below needs it.
    val lifecycle = LocalAccountScopeSwitchLifecycle.current
        ?: error("Account scope switch lifecycle is not available")
    val accountSession by repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val recoverySignals by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val pageLifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    // Host activity, foreground state, network availability and the page lifecycle are combined
    // into one flag. That flag gates the commerce-settings load and is also passed to the screen.
    val backgroundWorkActive = isProductionRouteBackgroundWorkActive(
        appHostActive = recoverySignals.isHostActive,
        appForeground = recoverySignals.isForeground,
        networkAvailable = recoverySignals.isNetworkAvailable,
        pageLifecycleState = pageLifecycle,
    )
    // This keeps the latest flag readable from inside the loader, which checks it again after each
    // suspension point.
    val backgroundWorkActiveState = rememberUpdatedState(backgroundWorkActive)
    val session = accountSession
    // The state is keyed on the session generation and the repository, so a new account or
    // repository resets the settings to defaults before the next load.
    var commerceSettings by remember(session.generation, repositories.appSettingsRepository) {
        mutableStateOf(CommerceSettings())
    }
    // The effect restarts when activity, generation or repository changes. The load runs only
    // while active and authenticated, so a signed-out or background page keeps the settings it
    // has.
    LaunchedEffect(
        backgroundWorkActive,
        session.generation,
        repositories.appSettingsRepository,
    ) {
        if (backgroundWorkActive && accountSession.phase == AccountSessionPhase.Authenticated) {
            val sessionGeneration = accountSession.generation
            // The loader returns null for a stale request, which leaves commerceSettings
            // untouched. A failed load that is still current returns default settings after the
            // warning below.
            loadSettingsCommerceSettings(
                repositories.appSettingsRepository::getCommerceSettings,
                sessionGeneration,
                { repositories.authRepository.accountSessionState.value.generation },
                { backgroundWorkActiveState.value },
                {
                    // Only the exception's class name goes into the message, falling back to
                    // "Throwable" when it has none; the throwable itself is attached separately.
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "CozePurchaseHistoryCommerceConfig",
                        message = "Purchase history commerce configuration load failed: ${it::class.simpleName ?: "Throwable"}",
                        throwable = it,
                    )
                },
            )?.let { commerceSettings = it }
        }
    }
    // The config is remembered once, so the presented-page action built from it stays the same
    // across recompositions.
    val invoicePageConfig = remember { invoicePresentedPageConfig() }
    val invoicePageAction = rememberPresentedWebPageAction(runtime, invoicePageConfig)
    val refundDecisionCopy = rememberUpgradeRefundDecisionCopy(repositories.appSettingsRepository)
    val scope = rememberCoroutineScope()
    // The reporter is rebuilt only when the tracker, the scope or the tracking route state
    // changes.
    val productTrackingReporter = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
    ) {
        createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    PurchaseHistoryScreen(
        authRepository = repositories.authRepository,
        commerceRepository = repositories.commerceRepository,
        subscriptionManagementRepository = repositories.subscriptionManagementRepository,
        redeemCodeRepository = repositories.redeemCodeRepository,
        enterpriseRepository = repositories.enterpriseRepository,
        redeemSubscriptionRefreshCoordinator = repositories.redeemSubscriptionRefreshCoordinator,
        commerceSettings = commerceSettings,
        backgroundWorkActive = backgroundWorkActive,
        onBack = onBack,
        onOpenInvoicePage = invoicePageAction,
        onDecideRefundForUpgrade = { context, action ->
            purchaseHistoryRouteRefundDecision(repositories, context, action)
        },
        historyApprovalChanges = remember(repositories.upgradeRefundDecisionStore) {
            // Only decisions committed from subscription management reach the screen, reduced to
            // their request generation; remembering keeps the same flow across recompositions.
            repositories.upgradeRefundDecisionStore.effects
                .filterIsInstance<UpgradeRefundDecisionEffect.DecisionCommitted>()
                .filter { it.source == UpgradeRefundDecisionSource.SubscriptionManagement }
                .map { it.requestGeneration }
        },
        refundDecisionCopy = refundDecisionCopy,
        initialTab = route.toPurchaseHistoryTab(),
        actionExecution = repositories.actionExecution,
        productTrackingReporter = productTrackingReporter,
        teamSeatAutoRenewalReporter = remember(runtime) {
            // Team seat auto-renewal events go straight to the runtime tracker with their own
            // event names and properties.
            TeamSeatAutoRenewalReporter { event ->
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        failureReporter = purchaseHistoryFailureReporter(runtime.stability),
        commerceTechnicalReporter = repositories.commerceTechnicalReporter(),
        onEvent = remember(repositories, lifecycle) {
            { planName, traceId, attemptId ->
                purchaseHistoryRedeemMonitor(repositories, lifecycle, planName, traceId, attemptId)
            }
        },
    )
}

@Composable
internal fun CozeSettingsRoute(
    route: String,
    routeArg: String? = "",
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    appearance: CozeAppearance,
    featureFlags: CozeFeatureFlagProvider,
    navigate: (String) -> Unit,
    navigateAppRoute: ((AppRoute) -> Unit)?,
    routeActive: Boolean = true,
    topInset: Dp = 0.dp,
    campaignRepository: CampaignRepository? = repositories.campaignRepository,
    featureAccessState: SettingsFeatureAccessState? = SettingsFeatureAccessState(),
) {
    // Each checkNotNull throws IllegalStateException when its composition local is missing, so
    // this route needs all four providers above it. Only the login-root reason store may be
    // absent.
    val agentCreationViewModel = checkNotNull(LocalAgentCreationViewModel.current)
    val accountScopeSwitchLifecycle = checkNotNull(LocalAccountScopeSwitchLifecycle.current)
    val accountScopeInitializationTracker = checkNotNull(LocalAccountScopeInitializationTracker.current)
    val organizationAccountScopeSwitchCoordinator =
        checkNotNull(LocalOrganizationAccountScopeSwitchCoordinator.current)
    val loginRootReplacementReasonStore =
        LocalLoginRootReplacementReasonStore.current
    val scope = rememberCoroutineScope()
    // Both reporters share this route's scope and are recreated only when the tracker, the scope
    // or the tracking route state changes.
    val productTrackingReporter = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
    ) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val insiteNotificationProductTrackingReporter = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
    ) {
        createProductionInsiteNotificationProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    val navigator = LocalWebNavigator.current
    val platform = LocalCozeProductionPlatform.current
    // One controller is shared by the team-seat purchase panel and the auto-renewal panel below.
    val commercePaymentScopeController = rememberCommercePaymentScopeController(repositories, runtime)
    // Agreement links open as settings agreement pages; the handler takes the title, then the URL.
    val presentWebPage = rememberPresentedWebPageAction(runtime) { url: String -> settingsAgreementPresentedPageConfig(url) }
    val invitePageOpener = rememberInvitePageOpener(runtime)
    // The account scope generation drives the reset of team-seat panel state, the
    // listening-history prefetch, and the purchase panel's generation argument.
    val accountScopeGeneration by accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    // Without a platform there is no team-seat entry. Purchase mode enables the team management
    // and renewal entries, Details mode enables only the seat details dialog, and other modes
    // leave all three callbacks null.
    val teamSeatEntryMode = platform?.teamSeatEntryMode() ?: TeamSeatEntryMode.Unavailable
    // This is held as a MutableState object rather than only a delegate, so openSubscriptionDetail
    // can clear it from outside the composable.
    val teamSeatPurchaseInfoState = remember {
        mutableStateOf<TeamSeatPurchaseLaunchInfo?>(null)
    }
    var teamSeatPurchaseInfo by teamSeatPurchaseInfoState
    var teamSeatDetails by remember {
        mutableStateOf<TeamSeatDetailsInfo?>(null)
    }
    var teamSeatRenewalInfo by remember {
        mutableStateOf<TeamSeatRenewalLaunchInfo?>(null)
    }
    var showOhosConversationHistoryGuide by remember {
        mutableStateOf(false)
    }
    // This counter is passed to SettingsScreen as commerceRefreshKey; each increment gives a new
    // key value. The purchase panel's one-argument callback and a successful renewal refresh
    // increment it.
    var commerceRefreshRequestToken by remember {
        mutableIntStateOf(0)
    }
    val organizationSwitchGuideStore = repositories.organizationSwitchGuideStore
    // The state is keyed on the guide store, so a different store starts with the guide hidden.
    var showOrganizationSwitchGuide by remember(organizationSwitchGuideStore) {
        mutableStateOf(false)
    }
    // This is set when a guide opened by an explicit route request is dismissed, so the same
    // request does not reopen it.
    var explicitOrganizationSwitchGuideConsumed by remember {
        mutableStateOf(false)
    }
    val organizationSwitchGuideRevision by repositories.organizationSwitchGuideStore.revision
        .collectAsStateWithLifecycle()
    val appSettingsRepository = repositories.appSettingsRepository
    // The provider is remembered per app settings repository.
    val helpCenterWebPageProvider = remember(appSettingsRepository) {
        HelpCenterWebPageProvider(repositories.appSettingsRepository)
    }
    val successfulGeneration by accountScopeInitializationTracker.successfulGenerationFlow
        .collectAsStateWithLifecycle()
    val recoverySignals by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val settingsEnterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val pageLifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val device = runtime.device
    // Placeholder version until the device reports the installed one.
    var versionName by remember(device) {
        mutableStateOf(appVersionNameFromCode("305020100"))
    }
    // The page counts as active only when this route is the active one and background work is
    // allowed. pageActive gates the guide check and the history prefetch and is passed to the
    // screen.
    val pageActive = routeActive && isProductionRouteBackgroundWorkActive(
        appHostActive = recoverySignals.isHostActive,
        appForeground = recoverySignals.isForeground,
        networkAvailable = recoverySignals.isNetworkAvailable,
        pageLifecycleState = pageLifecycle,
    )
    val explicitOrganizationSwitchGuideRequested = route.requestsOrganizationSwitchGuide()
    // Clearing the consumed flag once the route stops requesting the guide lets a later explicit
    // request show it again.
    LaunchedEffect(explicitOrganizationSwitchGuideRequested) {
        if (!explicitOrganizationSwitchGuideRequested) {
            explicitOrganizationSwitchGuideConsumed = false
        }
    }
    // The check reruns when activity, the explicit request, enterprise membership, the store's
    // revision or the store itself changes. The consumed flag is not a key, so it is read as it
    // stands when the effect runs.
    LaunchedEffect(
        pageActive,
        explicitOrganizationSwitchGuideRequested,
        settingsEnterpriseState.hasEnterprise,
        organizationSwitchGuideRevision,
        repositories.organizationSwitchGuideStore,
    ) {
        // Nothing changes while the page is inactive, the account has no enterprise, or the guide
        // is already showing.
        if (
            !pageActive ||
            !settingsEnterpriseState.hasEnterprise ||
            showOrganizationSwitchGuide
        ) {
            return@LaunchedEffect
        }
        // An explicitly requested guide is shown once until the request goes away.
        showOrganizationSwitchGuide =
            if (!explicitOrganizationSwitchGuideRequested || explicitOrganizationSwitchGuideConsumed) {
                if (explicitOrganizationSwitchGuideRequested) {
                    false
                } else {
                    repositories.organizationSwitchGuideStore.hasCurrentUserSwitchGuidePending()
                }
            } else {
                true
            }
    }
    // The platform is required here, and a missing one throws IllegalStateException, even though
    // teamSeatEntryMode above accepts null.
    val campaignWiring = rememberSettingsCampaignRouteWiring(
        scope,
        runtime,
        checkNotNull(LocalCozeProductionPlatform.current),
        navigate,
        repositories.actionExecution,
    )
    // A failure, a null device info or a blank name keeps the placeholder version.
    LaunchedEffect(runtime.device) {
        runCatching {
            runtime.device.deviceInfo()?.appVersionName
        }.getOrNull()
            ?.takeUnless { it.isBlank() }
            ?.let { versionName = it }
    }
    // A new account scope closes any open team-seat purchase, details or renewal panel, so info
    // gathered under the previous scope is not shown under the new one.
    LaunchedEffect(accountScopeGeneration) {
        teamSeatPurchaseInfo = null
        teamSeatDetails = null
        teamSeatRenewalInfo = null
    }
    // The first listening-history page is prefetched each time the page becomes active, and again
    // when the scope generation or the coordinator changes while it is active.
    LaunchedEffect(
        pageActive,
        accountScopeGeneration,
        repositories.listeningHistoryPrefetchCoordinator,
    ) {
        if (pageActive) {
            repositories.listeningHistoryPrefetchCoordinator.prefetchFirstPage()
        }
    }

    SettingsScreen(
        authRepository = repositories.authRepository,
        commerceRepository = repositories.commerceRepository,
        notificationRepository = repositories.notificationRepository,
        enterpriseRepository = repositories.enterpriseRepository,
        pointsReminderDependencies = settingsPointsReminderDependencies(runtime, repositories.pointsV35Repository),
        versionName = versionName,
        appearance = appearance.toSettingsAppearance(),
        appRecoveryState = SettingsRecoveryState(
            recoverySignals.isHostActive,
            recoverySignals.isForeground,
            recoverySignals.isNetworkAvailable,
        ),
        pageActive = pageActive,
        featureAccessState = featureAccessState ?: SettingsFeatureAccessState(),
        commerceRefreshKey = commerceRefreshRequestToken,
        commerceSnapshotStore = LocalSettingsCommerceSnapshotStore.current,
        campaignRepository = campaignRepository,
        onCampaignAction = campaignWiring.onAction,
        campaignActionReporter = campaignWiring.reporter,
        onOpenTeamManagement = if (teamSeatEntryMode == TeamSeatEntryMode.Purchase) {
            { info -> teamSeatPurchaseInfo = info }
        } else {
            null
        },
        onOpenTeamSeatDetail = if (teamSeatEntryMode == TeamSeatEntryMode.Details) {
            { info -> teamSeatDetails = info }
        } else {
            null
        },
        onOpenTeamRenewal = if (teamSeatEntryMode == TeamSeatEntryMode.Purchase) {
            { info -> teamSeatRenewalInfo = info }
        } else {
            null
        },
        autoRenewalReporter = remember(runtime) {
            TeamSeatAutoRenewalReporter { event ->
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        hasSubscriptionInviteBar = featureFlags.isEnabled("space.mobile.invite_bar"),
        subscriptionCardActionReporter = remember(scope, runtime) {
            // Each card action is tracked in its own launched coroutine, so the click handler does
            // not wait for the tracker.
            SettingsSubscriptionCardActionReporter { event ->
                scope.launch {
                    trackSettingsSubscriptionCardAction(runtime, event)
                }
            }
        },
        achievementPageActionReporter = remember(repositories, scope, runtime) {
            // The event carries the current route's product properties. A failing report is only
            // logged.
            SettingsAchievementPageActionReporter { event ->
                scope.launch {
                    runCatching {
                        trackSettingsAchievementPageAction(
                            runtime,
                            event,
                            productTrackingProperties(repositories.productTrackingRouteState.current()),
                        )
                    }.onFailure { error ->
                        runtime.logger.log(
                            level = CozeLogLevel.Error,
                            tag = "SettingsRunR4ReportableEntries",
                            message = "我的成就点击埋点上报失败",
                            throwable = error,
                        )
                    }
                }
            }
        },
        accountEntryManager = repositories.actionExecution,
        onOpenUserInfo = { navigate(CozeRoutes.UserInfo) },
        onOpenCommonSettings = { navigate(CozeRoutes.CommonSettings) },
        onOpenAppearance = { navigate(CozeRoutes.AppearanceSettings) },
        onOpenSubscriptionDetail = { openSubscriptionDetail(navigate, teamSeatPurchaseInfoState) },
        onOpenPurchaseHistory = { navigate(CozeRoutes.purchaseHistory()) },
        onOpenPointsUsage = { navigate("points") },
        onOpenInsiteNotification = { navigate(CozeRoutes.InsiteNotification) },
        onOpenPointsV35 = { params -> navigate(params.toRoute()) },
        onOpenAchievementPage = { navigate(CozeRoutes.Achievement) },
        onOpenOrganizationManage = { navigate(CozeRoutes.organizationManage()) },
        onOpenInviteReward = invitePageOpener,
        onOpenPrivateSettings = { navigate(CozeRoutes.PrivateSettings) },
        onOpenAbout = { navigate(CozeRoutes.About) },
        onOpenDeviceManage = { navigate(CozeRoutes.DeviceManage) },
        onOpenDeployments = { navigate(CozeRoutes.Deployments) },
        onOpenVoiceprintManage = { navigate(CozeRoutes.ListeningVoiceprints) },
        onOpenConversationList = {
            if (platform == CozeProductionPlatform.Ohos) {
                // On Ohos, the conversation list entry opens the guide alert below, which offers
                // to copy the web history link. Other platforms navigate to the conversation list.
                showOhosConversationHistoryGuide = true
            } else {
                navigate(CozeRoutes.ConversationList)
            }
        },
        onManualLogoutStarted = { loginRootReplacementReasonStore?.markUserInitiatedLogout() },
        onOpenAccountSelect = { navigate(CozeRoutes.AccountSelect) },
        onOpenCozeDesktopSetting = {
            organizationAccountScopeSwitchCoordinator.switchToPersonal(
                repositories.authRepository.cachedUserInfo?.userType,
                OrganizationAccountScopeSwitchDestination.GoBackHome(fallbackTab = CozeRootTab.More),
            )
        },
        helpCenterWebPageProvider = helpCenterWebPageProvider,
        presenter = navigator,
        onOpenWebDestination = { target ->
            if (target.isBlank()) {
                // A blank destination is only logged; navigation is skipped.
                runtime.logWarn("settings route target is blank")
            } else {
                navigate(target)
            }
        },
        onRootClick = { event ->
            scope.launch {
                // Root clicks are sent to the tracker from a coroutine launched in this route's
                // scope.
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        productTrackingReporter = productTrackingReporter,
        insiteNotificationTrackingReporter = insiteNotificationProductTrackingReporter,
        onCampaignExposure = { _ -> },
        showOrganizationSwitchGuide = showOrganizationSwitchGuide,
        onDismissOrganizationSwitchGuide = {
            showOrganizationSwitchGuide = false
            explicitOrganizationSwitchGuideConsumed = explicitOrganizationSwitchGuideRequested
            scope.launch { consumeOrganizationSwitchGuide(repositories) }
        },
    )
    // The portal is enabled only while the alert is visible, so the alert draws in the same window
    // over the settings screen only when needed.
    CozeSameWindowOverlayPortal(
        enabled = showOhosConversationHistoryGuide,
    ) {
        CozeAlert(
            visible = showOhosConversationHistoryGuide,
            onDismiss = {
                showOhosConversationHistoryGuide = false
            },
            title = "在网页版中查看",
            message = "鸿蒙端暂不支持查看历史对话，请复制链接到浏览器打开，通过扣子网页版查看",
            buttons = listOf(
                AlertButton(
                    text = "取消",
                    role = AlertButtonRole.Cancel,
                ),
                AlertButton(
                    text = "复制链接",
                    role = AlertButtonRole.Primary,
                    onClick = {
                        // The copy reports its own success or failure toast.
                        scope.launch {
                            copyConversationHistoryLink(runtime)
                        }
                    },
                ),
            ),
        )
    }
    // The panel is visible while purchase info is set. Both payment lambdas convert the domain
    // request to the runtime request, pass the current repository generation to the diagnostic
    // service and convert its result back. Closing clears the info. The one-argument callback
    // ignores its argument and bumps the refresh token. The subscription-detail exit clears the
    // info before navigating.
    TeamSeatPurchasePanelHost(
        teamSeatPurchaseInfo != null,
        teamSeatPurchaseInfo,
        accountScopeGeneration,
        repositories.commerceRepository,
        commercePaymentScopeController,
        { request ->
            repositories.commerceDiagnosticService.launchNativePay(
                request.toRuntimeRequest(),
                repositories.repositoryGeneration,
            ).toDomainResult()
        },
        { request ->
            repositories.commerceDiagnosticService.awaitPaymentResult(
                request.toRuntimeRequest(),
                repositories.repositoryGeneration,
            ).toDomainResult()
        },
        {
            // coroutineScope runs the refresh as a child of the calling coroutine and returns its
            // Result to the panel without unwrapping it.
            coroutineScope {
                repositories.commerceRepository.refreshCommerceSubscriptionSnapshot()
            }
        },
        { teamSeatPurchaseInfo = null },
        { _ -> commerceRefreshRequestToken++ },
        {
            teamSeatPurchaseInfo = null
            navigate(CozeRoutes.SubscriptionDetail)
        },
        presentWebPage,
        CozeToastManager::showText,
        CozeToastManager::showError,
        CozeToastManager::showSuccess,
        remember(runtime) {
            TeamSeatPurchaseReporter { event ->
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        remember(repositories) {
            TeamSeatPostSuccessRefreshReporter { failure ->
                reportTeamSeatPostSuccessFailure(repositories.stability, failure)
            }
        },
        repositories.actionExecution,
        repositories.transitionObserver,
    )
    // The seat details dialog is shown while teamSeatDetails is set; dismissing it clears the
    // value.
    TeamSeatDetailsDialog(
        teamSeatDetails,
        { teamSeatDetails = null },
    )
    // The auto-renewal panel is driven by the renewal info. It uses the same payment scope
    // controller and the same request and result conversions as the purchase panel.
    TeamSeatAutoRenewalPanelHost(
        teamSeatRenewalInfo,
        repositories.commerceRepository,
        commercePaymentScopeController,
        { request ->
            repositories.commerceDiagnosticService.launchNativePay(
                request.toRuntimeRequest(),
                repositories.repositoryGeneration,
            ).toDomainResult()
        },
        { request ->
            repositories.commerceDiagnosticService.awaitPaymentResult(
                request.toRuntimeRequest(),
                repositories.repositoryGeneration,
            ).toDomainResult()
        },
        {
            // getOrThrow propagates a failed refresh to the panel, so the refresh token is bumped
            // only after a successful refresh.
            repositories.commerceRepository.refreshCommerceSubscriptionSnapshot().getOrThrow()
            commerceRefreshRequestToken++
        },
        { teamSeatRenewalInfo = null },
        { presentWebPage("自动续费服务协议", "https://agreements.example/team-seat-auto-renewal") },
        CozeToastManager::showError,
        CozeToastManager::showSuccess,
        remember(runtime) {
            TeamSeatAutoRenewalReporter { event ->
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        remember(repositories) {
            TeamSeatPostSuccessRefreshReporter { failure ->
                reportTeamSeatPostSuccessFailure(repositories.stability, failure)
            }
        },
        repositories.actionExecution,
    )
}

@Composable
internal fun rememberCommercePaymentScopeController(
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
): CommercePaymentScopeController {
  // This throws IllegalStateException when no account scope switch lifecycle is provided.
  val lifecycle = LocalAccountScopeSwitchLifecycle.current
    ?: error("Account scope switch lifecycle is not available")
  // The controller is rebuilt when the lifecycle, the repository generation or the runtime
  // changes. The payment scope is computed afresh on each request. Cancelling a payment result
  // converts the request and passes the repository generation to the diagnostic service.
  return remember(lifecycle, repositories.repositoryGeneration, runtime) {
    CommercePaymentScopeController(
      { commercePaymentScopeFor(lifecycle, repositories) },
      { request ->
        repositories.commerceDiagnosticService.cancelPaymentResult(
          request.toRuntimeRequest(),
          repositories.repositoryGeneration,
        )
      },
    )
  }
}

/**
 * Expands the scientific notation that Double.toString uses for large and small magnitudes into
 * plain digits. Example 1.5E7: mantissa "1.5", exponent 7, digits "15", and the decimal position
 * is 1 + 7 = 8, which is at least the digit count, so zeros pad it to "15000000". Example 1.0E-4:
 * the position is 1 - 4 = -3, giving "0." + "000" + "10" = "0.00010".
 */
private fun Double.toUserInfoPlainDecimalString(): String {
  val raw = this.toString()
  val sign = if (raw.startsWith("-")) "-" else ""
  val unsigned = raw.removePrefix("-").removePrefix("+")
  val exponentIndex = unsigned.indexOfFirst { char -> char == 'e' || char == 'E' }
  // Text without an exponent is returned unchanged, sign included.
  if (exponentIndex < 0) return raw
  val mantissa = unsigned.substring(0, exponentIndex)
  // An exponent that does not parse as an integer also returns the original text.
  val exponent = unsigned.substring(exponentIndex + 1).toIntOrNull() ?: return raw
  val decimalIndex = mantissa.indexOf('.')
  val digits = mantissa.replace(".", "")
  val decimalPosition = (if (decimalIndex < 0) mantissa.length else decimalIndex) + exponent
  // A position inside the digits splits them with a point. For example, 1.23456789E7 has position
  // 8 within 9 digits and gives "12345678.9".
  val plain = when {
    decimalPosition <= 0 -> "0." + "0".repeat(-decimalPosition) + digits
    decimalPosition >= digits.length -> digits + "0".repeat(decimalPosition - digits.length)
    else -> digits.substring(0, decimalPosition) + "." + digits.substring(decimalPosition)
  }
  // The sign removed earlier is put back in front of the plain digits.
  return sign + plain
}

internal suspend fun CozeRuntimeDepend.trackSettingsRootClick(
  event: SettingsRootClickEvent,
) {
  try {
    tracker.track(event.eventName, event.properties)
  } catch (cancellation: CancellationException) {
    // Only propagates if the calling coroutine itself was cancelled.
    coroutineContext.ensureActive()
  } catch (ignored: Throwable) {
    // Tracking failures are ignored.
  }
}

// Renders the about screen: collects the available update, keeps the version strings
// in sync with the device info, and wires the screen's callbacks.
@Composable
internal fun CozeAboutRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val tracker = runtime.tracker
    val routeState = repositories.productTrackingRouteState
    // The reporter is rebuilt only when the tracker, the scope or the route state changes.
    val reporter = remember(tracker, scope, routeState) {
        createProductionSettingsProductTrackingReporter(
            runtime.tracker,
            scope,
            repositories.productTrackingRouteState::current,
        )
    }
    // Whether an update exists comes from the repository's flow and only sets hasAppUpdate. The
    // update dialog's content comes from the manual check below.
    val availableUpdate by repositories.commonSettingsRepository.availableAppUpdate
        .collectAsStateWithLifecycle()
    val deviceService = runtime.device
    // Name and code start from the same built-in code, with the name derived through
    // appVersionNameFromCode. Both reset when the device service changes.
    var appVersionName by remember(deviceService) { mutableStateOf(appVersionNameFromCode("305020100")) }
    var appVersionCode by remember(deviceService) { mutableStateOf("305020100") }
    var isCheckingUpdate by remember { mutableStateOf(false) }
    var updateInfo by remember { mutableStateOf<AppUpdate?>(null) }
    val openPublicInfoPage = rememberAboutPublicInformationPageOpener(runtime)

    // Replace the built-in version strings with the device's, when it reports non-blank ones.
    LaunchedEffect(deviceService) {
        runCatching { runtime.device.deviceInfo() }
            .onSuccess { deviceInfo ->
                deviceInfo?.appVersionName
                    ?.takeUnless { it.isBlank() }
                    ?.let { appVersionName = it }
                // Each field is replaced on its own, so a device that reports only a non-blank
                // code keeps the derived name.
                deviceInfo?.appVersionCode
                    ?.takeUnless { it.isBlank() }
                    ?.let { appVersionCode = it }
            }
    }

    AboutScreen(
        versionName = appVersionName,
        hasAppUpdate = availableUpdate != null,
        isCheckingUpdate = isCheckingUpdate,
        update = updateInfo,
        onBack = onBack,
        onCheckUpdate = {
            scope.launch {
                // The checking flag brackets the request. A failed refresh becomes null through
                // getOrNull, which leaves no update to show.
                isCheckingUpdate = true
                updateInfo = refreshProductionAppUpdate(repositories.commonSettingsRepository, appVersionName, appVersionCode).getOrNull()
                isCheckingUpdate = false
            }
        },
        onDismissUpdate = { updateInfo = null },
        onOpenWebPage = openPublicInfoPage,
        onOpenIcpInfo = { CozeAboutRoute_lambda_263_lambda_262(navigate) },
        reporter = reporter,
    )
}

@Composable
internal fun CozeCommonSettingsRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    debugPanelEnabled: Boolean,
    onOpenCodingDebugTool: (() -> Unit)?,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The enterprise state is used only to tell whether a current organization exists.
    val state by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSessionSnapshot by repositories.authRepository.accountSessionState
        .collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    val productSettingsTracking = remember(
        runtime.tracker,
        coroutineScope,
        repositories.productTrackingRouteState,
    ) {
        createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            scope = coroutineScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // The owner id selects the clipboard setting for the signed-in user; see clipboardOwnerId. The
    // coordinator is told about each owner change through the effect below.
    val clipboardOwnerAccountId = accountSessionSnapshot.clipboardOwnerId()
    val homeClipboardCoordinator = repositories.clipboardCoordinator
    val clipboardState by homeClipboardCoordinator.state.collectAsStateWithLifecycle()
    LaunchedEffect(homeClipboardCoordinator, clipboardOwnerAccountId) {
        homeClipboardCoordinator.updateAccount(clipboardOwnerAccountId)
    }
    // Each URL opens as a settings agreement page.
    val openWebUrlForSocialPlatforms = rememberPresentedWebPageAction(runtime) { url: String ->
        settingsAgreementPresentedPageConfig(url)
    }
    // The commerce flag controls the AI watermark setting, and the coding flag controls the coding
    // debug entry.
    val commerceFlagEnabled = featureFlags.isEnabled("space.mobile.commerce")
    val codingFlagEnabled = featureFlags.isEnabled("space_coding_debug")
    // Opening system settings launches in this route's scope and maps the domain target to the
    // runtime target first.
    val onOpenSystemSettings = remember(coroutineScope, runtime) {
        { target: SystemSettingsTarget ->
            CozeCommonSettingsRoute_lambda_201_lambda_200(
                scope = coroutineScope,
                depend = runtime,
                target = target,
            )
        }
    }
    // The coordinator's state counts only once it has loaded and only for the same owner, so a
    // setting loaded for a previous account is not shown for the new one.
    val hasClipboardState = clipboardState.settingLoaded &&
        clipboardState.accountId == clipboardOwnerAccountId
    // Changes are written for the owner captured when this callback was built; the remember keys
    // rebuild it when the owner changes.
    val onClipboardSettingChanged = remember(
        coroutineScope,
        homeClipboardCoordinator,
        clipboardOwnerAccountId,
    ) {
        { enabled: Boolean ->
            CozeCommonSettingsRoute_lambda_203_lambda_202(
                scope = coroutineScope,
                clipboardCoordinator = homeClipboardCoordinator,
                ownerId = clipboardOwnerAccountId,
                enabled = enabled,
            )
        }
    }
    // A current organization counts only when its id is not blank.
    CommonSettingsScreen(
        authRepository = repositories.authRepository,
        commonSettingsRepository = repositories.commonSettingsRepository,
        showAiWatermarkSetting = commerceFlagEnabled,
        debugPanelEnabled = debugPanelEnabled,
        codingDebugEnabled = codingFlagEnabled,
        hasCurrentOrganization = !state.organizationId.isBlank(),
        // The clipboard stays enabled until the setting of the current owner has loaded.
        clipboardEnabled = if (hasClipboardState) clipboardState.enabled else true,
        clipboardSettingLoaded = hasClipboardState,
        onBack = onBack,
        onOpenSystemSettings = onOpenSystemSettings,
        onClipboardEnabledChange = onClipboardSettingChanged,
        onOpenDebugPanel = remember(navigate) {
            // This navigates to settings/debug-panel, which the renderer above maps to the plugin
            // runtime debug panel.
            fun() { CozeCommonSettingsRoute_lambda_205_lambda_204(navigate) }
        },
        onOpenCodingDefaultSpace = remember(navigate) {
            // This navigates to the settings/coding-default-space route.
            fun() { CozeCommonSettingsRoute_lambda_207_lambda_206(navigate) }
        },
        onOpenCodingDebugTool = onOpenCodingDebugTool,
        onOpenWatermarkAgreement = remember(openWebUrlForSocialPlatforms) {
            // Watermark agreement URLs open through the presented-page action with an empty title
            // string.
            fun(url: String) { CozeCommonSettingsRoute_lambda_209_lambda_208(openWebUrlForSocialPlatforms, url) }
        },
        productTrackingReporter = productSettingsTracking,
    )
}

@Composable
internal fun CozeInsiteNotificationDetailRoute(
    noticeId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Technical events go to the slardar reporter together with the current tracking route. The
    // reporter is rebuilt only when repositories change.
    val technicalReporter = remember(repositories) {
        createCozeProductionInsiteNotificationTechnicalReporter(
            slardar = repositories.slardarReporter,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    val productTracker = remember(runtime, repositories, coroutineScope) {
        createProductionInsiteNotificationProductTrackingReporter(
            tracker = runtime.tracker,
            scope = coroutineScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // Both docs openers, the platform config opener and the presented-page action, are handed to
    // the detail screen.
    val insiteWebPageConfigOpener = rememberPlatformWebPageConfigOpener(
        runtime = runtime,
    )
    val insiteWebPageAction = rememberPresentedWebPageConfigAction(runtime = runtime)
    val accountSessionSnapshot by repositories.authRepository.accountSessionState
        .collectAsStateWithLifecycle()
    InsiteNotificationDetailScreen(
        authRepository = repositories.authRepository,
        notificationRepository = repositories.notificationRepository,
        accountScopeGeneration = resolveInsiteNotificationSessionGeneration(
            accountSessionGeneration = accountSessionSnapshot.generation,
            accountScopeInitializationGeneration = repositories
                .accountScopeInitializationTracker
                .currentGeneration(),
        ),
        key = noticeId,
        onBack = onBack,
        onOpenMessageReport = remember(navigate) {
            fun(route: String) { onInsiteNotificationReport(navigate, route) }
        },
        docsWebPageConfigOpener = insiteWebPageConfigOpener,
        docsWebPageAction = insiteWebPageAction,
        docsPreviewEnabled = featureFlags.isInsiteNotificationDocsPreviewEnabled(),
        technicalReporter = technicalReporter,
        productTracking = productTracker,
    )
}

@Composable
internal fun CozeUserInfoRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    uploader: UserAvatarUploader?,
    routeResultBroker: CozeProductionRouteResultBroker,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Both values come from the broker. The generation advances when the edit route saves a job
    // (see userInfoJobOptionAction), and the saved name is passed to the screen as an override of
    // the shown job.
    val refreshGeneration = routeResultBroker.userInfoJobRefreshGeneration
    val reportedJobName = routeResultBroker.userInfoJobName
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // The enterprise id is the state's own id, else the enterprise info's id, else an empty
    // string. The account counts as enterprise-scoped only when it is an enterprise and a
    // non-blank id was found.
    val commerceEnterpriseId = enterpriseState.enterpriseId.ifBlank { enterpriseState.enterpriseInfo?.enterpriseId.orEmpty() }
    val isEnterpriseScoped = enterpriseState.isEnterprise && commerceEnterpriseId.isNotBlank()
    val isEnterpriseNonAdmin = isEnterpriseScoped && !enterpriseState.isAdmin
    // Personal accounts start from the cached credit balance, formatted for display.
    // Enterprise-scoped accounts start with no text until the load below finishes. The keys reset
    // the value when the repository or the enterprise scope changes.
    var pointsBalanceText by remember(
        repositories.commerceRepository,
        isEnterpriseScoped,
        isEnterpriseNonAdmin,
        commerceEnterpriseId,
        enterpriseState.organizationId,
    ) {
        mutableStateOf(
            when {
                isEnterpriseNonAdmin -> null
                isEnterpriseScoped -> null
                else -> repositories.commerceRepository.getCachedCreditBalanceSummary().toUserInfoPointsBalanceText()
            },
        )
    }
    LaunchedEffect(
        repositories.commerceRepository,
        isEnterpriseNonAdmin,
        commerceEnterpriseId,
        enterpriseState.organizationId,
    ) {
        // Admins and personal accounts load the credit balance. Enterprise members without admin
        // rights load their personal credit usage total for the enterprise id and organization.
        if (!isEnterpriseNonAdmin) {
            val summaryResult = repositories.commerceRepository.getCreditBalanceSummary().map { summary ->
                summary.toUserInfoPointsBalanceText()
            }
            // Success replaces the text. Failure clears it and logs a warning, but
            // CancellationException is rethrown, so cancelling the effect is not treated as a load
            // failure.
            summaryResult.onSuccess { text -> pointsBalanceText = text }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    pointsBalanceText = null
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "CozeUserInfoRoute",
                        message = "Credit balance load failed",
                        throwable = throwable,
                    )
                }
        } else {
            // Enterprise members without admin rights see their personal credit usage instead of the balance.
            repositories.commerceRepository.getCreditUsageSummary(
                null,
                null,
                CreditUsageScope.Personal,
                commerceEnterpriseId,
                enterpriseState.organizationId,
            )
                .map { summary -> formatUserInfoPointsNumber(summary.total) }
                .onSuccess { text -> pointsBalanceText = text }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    pointsBalanceText = null
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "CozeUserInfoRoute",
                        message = "Personal credit usage load failed",
                        throwable = throwable,
                    )
                }
        }
    }

    UserInfoScreen(
        authRepository = repositories.authRepository,
        showFeedback = remember(runtime) { { kind, message -> CozeUserInfoRoute_lambda_168_lambda_167(runtime, kind, message) } },
        feedbackHost = { CozeToastHost() },
        icons = cozeAuthUserInfoIcons(),
        avatarImage = { first, second, third, fourth -> avatarImageContent(first.orEmpty(), second.orEmpty(), third, fourth) },
        onCopyUid = remember(scope, runtime) { { uid -> scope.launch { runtime.device.setClipboardText(uid) } } },
        refreshGeneration = refreshGeneration,
        jobNameOverride = reportedJobName,
        onRefreshStarted = remember(routeResultBroker, runtime) {
            { generation, localMatchesCache -> CozeUserInfoRoute_lambda_172_lambda_171(routeResultBroker, runtime, generation, localMatchesCache) }
        },
        onRefreshSucceeded = remember(routeResultBroker) { routeResultBroker::completeUserInfoJobRefresh },
        avatarUploader = uploader,
        avatarTechnicalReporter = repositories.avatarTechnicalReporter,
        errorCodeResolver = RuntimeAuthErrorCodeResolver,
        onBack = onBack,
        onOpenEdit = remember(navigate) { { field -> CozeUserInfoRoute_lambda_174_lambda_173(navigate, field) } },
        onOpenPhoneManagement = remember(navigate) { { CozeUserInfoRoute_lambda_176_lambda_175(navigate) } },
        showPointsEntry = true,
        pointsBalanceText = pointsBalanceText,
        onOpenPoints = remember(navigate) { { CozeUserInfoRoute_lambda_178_lambda_177(navigate) } },
        onOpenSkillOrder = remember(navigate) { { CozeUserInfoRoute_lambda_180_lambda_179(navigate) } },
        onOpenAccountSecurity = remember(navigate) { { CozeUserInfoRoute_lambda_182_lambda_181(navigate) } },
        onOpenAnyDoor = if (runtime.anyDoor.isAvailable) remember(runtime) { { CozeUserInfoRoute_lambda_166_lambda_165(runtime) } } else null,
    )
}

/**
 * Only the path is compared: query and fragment are cut off first. So
 * "settings/user-info?tab=1#top" matches, but "settings/user-info/edit" does not.
 */
fun isSettingsUserInfoRoute(route: String): Boolean =
    route.substringBefore('?').substringBefore('#') == "settings/user-info"

// Only the upgrade-payment presentation needs the active overlay session for this exact route
// and a valid callback bundle; every other presentation is always allowed.
internal fun isSubscriptionRouteAuthorized(
    route: String,
    launchParams: SubscriptionLaunchParams,
    overlaySession: CozeUpgradePaymentOverlaySession?,
    activeOverlaySession: CozeUpgradePaymentOverlaySession?,
    callbackBundleValid: Boolean,
): Boolean {
    if (launchParams.presentation != SubscriptionPresentation.UpgradePayment) return true
    // The session must be the very instance the controller holds (compared with ===) and must have
    // been opened for this exact route string, query included. An equal but different session
    // object fails.
    return overlaySession != null &&
        overlaySession === activeOverlaySession &&
        overlaySession.route == route &&
        callbackBundleValid
}

/**
 * Returns null when the request went stale at any check, meaning the page became inactive or the
 * account generation changed. Returns default CommerceSettings when the load failed while still
 * current, and the loaded settings otherwise. Callers keep their previous value on null.
 */
suspend fun loadSettingsCommerceSettings(
    loadSettings: suspend () -> Result<CommerceSettings>,
    expectedAccountGeneration: Long,
    currentAccountGeneration: () -> Long,
    isPageActive: () -> Boolean,
    onFailure: (Throwable) -> Unit,
): CommerceSettings? {
    // This is checked first, so no load starts for an inactive page or an old generation.
    if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
    val result = try {
        loadSettings()
    } catch (throwable: CancellationException) {
        // Cancellation is rethrown instead of being reported as a load failure.
        throw throwable
    } catch (throwable: Throwable) {
        // Staleness is checked again after the suspension, so a failure arriving after an account
        // switch is dropped instead of resetting the settings to defaults.
        if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
        onFailure(throwable)
        return CommerceSettings()
    }
    // A failed Result is handled the same way as a thrown exception, including rethrowing a
    // CancellationException carried inside it.
    result.exceptionOrNull()?.let { throwable ->
        if (throwable is CancellationException) throw throwable
        if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
        onFailure(throwable)
        return CommerceSettings()
    }
    // A success that arrives after the page became inactive or the generation moved on is also
    // discarded. For example, with expected generation 3 and the current generation becoming 4
    // during the load, null is returned.
    if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
    // The failure case returned above, so this only unwraps a success.
    return result.getOrThrow()
}

// A request is stale once the page is no longer active or the account generation has changed.
private fun isCurrentRequest(
    isPageActive: () -> Boolean,
    currentAccountGeneration: () -> Long,
    expectedAccountGeneration: Long,
): Boolean {
    return isPageActive() && currentAccountGeneration() == expectedAccountGeneration
}

/**
 * Turns a digit-only code of at least five characters into major.minor.patch, taken from its first
 * digit, the next two and the next two. Later digits are ignored and leading zeros are dropped.
 * For example, "10203" gives 1.2.3 and "123456789" gives 1.23.45; shorter or non-digit input is
 * returned as is.
 */
fun appVersionNameFromCode(versionCode: String): String {
    if (versionCode.length < 5 || !versionCode.all { it.isDigit() }) return versionCode
    val major = versionCode.substring(0, 1).toInt()
    val minor = versionCode.substring(1, 3).toInt()
    val patch = versionCode.substring(3, 5).toInt()
    return "$major.$minor.$patch"
}

@Composable
internal fun CozeAccountSecurityRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The lambdas are rebuilt only when navigate or runtime changes, and the navigation target is
    // always "settings/unregister".
    AccountSecurityScreen(
        authRepository = repositories.authRepository,
        onBack = onBack,
        onOpenUnregister = remember(navigate) { { CozeAccountSecurityRoute_lambda_266_lambda_265(navigate) } },
        onShowMessage = remember(runtime) { { message: String -> CozeAccountSecurityRoute_lambda_268_lambda_267(runtime, message) } },
    )
}

@Composable
fun CozeAppInfoRoute(
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Both values are MutableState holders read through .value, and both reset when the device
    // service changes.
    val versionName = remember(runtime.device) { mutableStateOf(appVersionNameFromCode("305020100")) }
    val appChannel = remember(runtime.device) { mutableStateOf("") }
    // Replaces the default version and the channel with what the device reports; failures keep the defaults.
    LaunchedEffect(
        runtime.device,
        remember<suspend CoroutineScope.() -> Unit>(runtime, versionName, appChannel) {
            {
                // A blank name is ignored. The channel is copied even when blank, and a blank
                // channel is shown with the fallback label below.
                runCatching { runtime.device.deviceInfo() }.getOrNull()?.let { info ->
                    info.appVersionName.ifBlank { null }?.let { name ->
                        versionName.value = name
                    }
                    appChannel.value = info.appChannel
                }
            }
        },
    )
    AppInfoCollectionScreen(
        appName = "扣子",
        appDownloadChannel = appChannel.value.ifBlank { "未知下载渠道" },
        appVersionName = versionName.value,
        onBack = onBack,
    )
}

@Composable
fun CozeAppearanceSettingsRoute(
    runtime: CozeRuntimeDepend,
    appearance: CozeAppearance,
    onAppearanceChanged: (CozeAppearance) -> Unit,
    onBack: () -> Unit,
) {
    AppearanceSettingsScreen(
        appearance = appearance.toSettingsAppearance(),
        saveAppearance = remember<suspend (SettingsAppearance) -> Unit>(runtime) {
            { next ->
                runtime.settings.updateAppearance(next.toRuntimeAppearance())
            }
        },
        onAppearanceChanged = remember(onAppearanceChanged) { { next: SettingsAppearance -> onAppearanceChanged(next.toRuntimeAppearance()) } },
        onBack = onBack,
    )
}

@Composable
internal fun CozeBindPhoneRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // Each URL opens as a settings agreement page.
    val openPresentedWebPage = rememberPresentedWebPageAction(runtime) { url: String -> settingsAgreementPresentedPageConfig(url) }
    BindPhoneScreen(
        repository = repositories.authRepository,
        onBack = onBack,
        onShowText = remember(runtime) { { message: String -> CozeBindPhoneRoute_lambda_272_lambda_271(runtime, message) } },
        onShowError = remember(runtime) { { message: String -> CozeBindPhoneRoute_lambda_274_lambda_273(runtime, message) } },
        onOpenAgreement = openPresentedWebPage,
        onDiagnosticLog = remember(runtime) { { message: String -> CozeBindPhoneRoute_lambda_276_lambda_275(runtime, message) } },
    )
}

@Composable
internal fun CozeDeviceInfoRoute(
    runtime: CozeRuntimeDepend,
    repositories: CozeProductionRepositories,
    onBack: () -> Unit,
) {
    // The id is empty until loaded and resets when the device service changes; a null device info
    // also yields an empty id.
    var deviceId by remember(runtime.device) { mutableStateOf("") }
    LaunchedEffect(runtime.device) {
        runCatching { runtime.device.deviceInfo()?.deviceId.orEmpty() }
            .onSuccess { deviceId = it }
            .onFailure {
                // A failure is reported to the slardar reporter and logged as a warning, leaving
                // the id empty.
                reportDeviceInfoLoadFailure(repositories.slardarReporter, it)
                logWarn(runtime, "Device info load failed")
            }
    }
    DeviceInfoScreen(onBack = onBack, deviceId = deviceId)
}

@Composable
fun CozeInfoCollectionRoute(navigate: (String) -> Unit, onBack: () -> Unit) {
    // The personal profile entry opens settings/personal-profile, the device info entry opens
    // settings/device-info, and the app info entry opens settings/app-info, through the navigate
    // helpers below.
    InfoCollectionScreen(
        onBack = onBack,
        onOpenPersonalProfile = { openPersonalizedRecommendations(navigate) },
        onOpenDeviceInfo = { openAllCollectedInfo(navigate) },
        onOpenAppInfo = { openAuthorizationSettings(navigate) },
    )
}

@Composable
internal fun CozePersonalProfileRoute(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The profile's user-info entry navigates to settings/user-info.
    PersonalProfileScreen(
        authRepository = repositories.authRepository,
        onBack = onBack,
        onOpenUserInfo = { personalProfileNavigateAction(navigate) },
    )
}

@Composable
fun CozePrivateSettingsRoute(
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The info-collection entry navigates to settings/info-collection, and web links open as
    // settings agreement pages.
    PrivateSettingsScreen(
        onBack = onBack,
        onOpenInfoCollection = { privateSettingsNavigateAction(navigate) },
        onOpenWebPage = rememberPresentedWebPageAction(runtime) { url: String -> settingsAgreementPresentedPageConfig(url) },
    )
}

@Composable
internal fun CozeUserInfoEditRoute(
    field: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    routeResultBroker: CozeProductionRouteResultBroker,
    onBack: () -> Unit,
) {
    // Feedback shows through the toast manager, drawn by this screen's toast host.
    UserInfoEditScreen(
        authRepository = repositories.authRepository,
        field = field,
        showFeedback = { kind, message -> userInfoFeedbackAction(runtime, kind, message) },
        feedbackHost = { CozeToastHost() },
        icons = cozeAuthUserInfoIcons(),
        errorCodeResolver = RuntimeAuthErrorCodeResolver,
        onJobSaved = { userInfoJobOptionAction(routeResultBroker, runtime, it) },
        onBack = onBack,
    )
}

private fun clearSeatPurchaseInfo(state: MutableState<TeamSeatPurchaseLaunchInfo?>) {
    state.value = null
}

private fun incrementSettingsCounter(state: MutableIntState) {
    state.intValue = state.intValue + 1
}

private fun openSubscriptionDetail(
    navigate: (String) -> Unit,
    purchaseInfoState: MutableState<TeamSeatPurchaseLaunchInfo?>,
) {
    // Any pending team-seat purchase is cleared first, so the purchase panel closes before the
    // subscription detail opens with the team tab preselected and the source recorded.
    purchaseInfoState.value = null
    navigate(
        CozeRoutes.subscriptionDetail(
            from = "account_information_page_number",
            defaultVersionTab = SubscriptionVersionTab.Team.wireValue,
        ),
    )
}

private fun clearSettingsState(state: MutableState<Any?>) {
    state.value = null
}

private fun CozeSettingsRoute_XFD2ZOI_lambda_145_lambda_144(
    teamSeatRenewalLaunchInfo: MutableState<TeamSeatRenewalLaunchInfo?>,
) {
    teamSeatRenewalLaunchInfo.value = null
}

private fun CozeSettingsRoute_XFD2ZOI_lambda_147_lambda_146(
    openWebUrl: (title: String, url: String) -> Unit,
) {
    openWebUrl(
        "扣子支付服务协议",
        "https://cdn.example/policy/team-subscription-terms.html",
    )
}

/**
 * After trimming, both the two-slash and three-slash points links map to the bare points route.
 * Any other URL is parsed as an external open URL and converted to a launcher route, or yields
 * null when parsing fails.
 */
internal fun cozeSettingsInternalRoute(url: String): String? {
    val normalized = url.trim()
    return when (normalized) {
        "coze-space://points",
        "coze-space:///points" -> "points"
        else -> parseExternalOpenUrlRoute(url)?.toLauncherRoute()
    }
}

private fun CozeAppearanceSettingsRoute_lambda_156_lambda_155(
    save: (CozeAppearance) -> Unit,
    value: SettingsAppearance,
) {
    save(value.toRuntimeAppearance())
}

/**
 * Exhaustive when over the enum, paired with the inverse mapping below; adding an appearance value
 * stops compilation until both mappings cover it.
 */
private fun CozeAppearance.toSettingsAppearance(): SettingsAppearance = when (this) {
    CozeAppearance.System -> SettingsAppearance.System
    CozeAppearance.Light -> SettingsAppearance.Light
    CozeAppearance.Dark -> SettingsAppearance.Dark
}

private fun SettingsAppearance.toRuntimeAppearance(): CozeAppearance = when (this) {
    SettingsAppearance.System -> CozeAppearance.System
    SettingsAppearance.Light -> CozeAppearance.Light
    SettingsAppearance.Dark -> CozeAppearance.Dark
}

private fun CozeUserInfoRoute_lambda_172_lambda_171(
    broker: CozeProductionRouteResultBroker,
    depend: CozeRuntimeDepend,
    refreshGeneration: Int,
    shouldRefreshFromParentResult: Boolean,
) {
    // Logs only when the broker still had a pending refresh for this generation. The boolean
    // argument is logged under the local_matches_cache key.
    if (broker.consumeUserInfoJobRefresh(refreshGeneration)) {
        depend.logger.log(
            CozeLogLevel.Info,
            "UserInfoRefresh",
            "event=job_save_parent_refresh " +
                "code_ref=UserInfoScreen.kt:LaunchedEffect " +
                "refresh_generation=$refreshGeneration " +
                "local_matches_cache=$shouldRefreshFromParentResult",
        )
    }
}

private fun CozeUserInfoRoute_lambda_168_lambda_167(
    depend: CozeRuntimeDepend,
    kind: AuthFeedbackKind,
    message: String,
) {
    depend.showAuthFeedback(kind, message)
}

private fun CozeUserInfoRoute_lambda_174_lambda_173(
    navigate: (String) -> Unit,
    field: String,
) {
    navigate(cozeUserInfoEditRoute(field))
}

private fun CozeUserInfoRoute_lambda_176_lambda_175(
    navigate: (String) -> Unit,
) {
    navigate(cozeBindPhoneRoute())
}

private fun CozeUserInfoRoute_lambda_178_lambda_177(
    navigate: (String) -> Unit,
) {
    // The from=setting_page query is parsed by the points branch of the renderer into launch
    // params.
    navigate("points?from=setting_page")
}

private fun CozeUserInfoRoute_lambda_180_lambda_179(
    navigate: (String) -> Unit,
) {
    navigate("settings/skill-order")
}

private fun CozeUserInfoRoute_lambda_182_lambda_181(
    navigate: (String) -> Unit,
) {
    navigate("settings/account-security")
}

private fun CozeUserInfoRoute_lambda_166_lambda_165(
    depend: CozeRuntimeDepend,
) {
    // Each toggle outcome gets its own toast: success toasts for opened and closed, and an error
    // toast for failure.
    when (toggleCozeAnyDoor(depend.anyDoor)) {
        CozeAnyDoorToggleResult.Opened -> CozeToastManager.showSuccess("任意门已开启")
        CozeAnyDoorToggleResult.Closed -> CozeToastManager.showSuccess("任意门已关闭")
        CozeAnyDoorToggleResult.Failed -> CozeToastManager.showError("任意门切换失败")
    }
}

private fun CreditBalanceSummary?.toUserInfoPointsBalanceText(): String? {
    // Prefers the remaining total and falls back to the total balance when the remaining total is
    // null or blank. A null summary or two blank values give null, so no balance text is shown.
    return (this?.totalRemain?.takeIf { it.isNotBlank() } ?: this?.totalBalance?.takeIf { it.isNotBlank() })
        ?.let { formatUserInfoPointsBalanceText(it) }
}

private fun formatUserInfoPointsBalanceText(value: String): String {
    // Commas are removed before parsing, so "12,345.50" becomes 12345.5 and is shown as
    // "12,345.5". Text that does not parse as a number is returned unchanged.
    val numeric = value.replace(",", "").trim().toDoubleOrNull()
    return numeric?.let { formatUserInfoPointsNumber(it) } ?: value
}

private fun formatUserInfoPointsNumber(value: Double): String {
    val raw = value.toUserInfoPlainDecimalString()
    // Zeros are trimmed only when a point exists. For example, 1.5E7 expands to "15000000" with no
    // point and keeps its zeros, 2.5 stays "2.5", and 3.0 becomes "3".
    val formatted = if (raw.contains(".")) raw.trimEnd('0').trimEnd('.') else raw
    return formatted.withUserInfoThousandsSeparators()
}

private fun String.withUserInfoThousandsSeparators(): String {
    val sign = if (startsWith("-")) "-" else ""
    val unsigned = removePrefix("-")
    val whole = unsigned.substringBefore(".")
    val fraction = unsigned.substringAfter(".", "")
    // The whole part is grouped by threes from the right by reversing, chunking and reversing
    // back, so "1234567" becomes "1,234,567". The sign and the fraction are reattached unchanged.
    val grouped = whole.reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
    return if (fraction.isBlank()) "$sign$grouped" else "$sign$grouped.$fraction"
}

private fun userInfoFeedbackAction(
    depend: CozeRuntimeDepend,
    kind: AuthFeedbackKind,
    message: String,
) {
    depend.showAuthFeedback(kind, message)
}

private fun userInfoJobOptionAction(
    broker: CozeProductionRouteResultBroker,
    depend: CozeRuntimeDepend,
    job: UserJobOption,
) {
    // The broker returns the refresh generation it assigned to this save. The same generation
    // appears in the log when the user info route later consumes the refresh.
    val refreshGeneration = broker.markUserInfoJobSaved(job.jobName)
    depend.logger.log(
        CozeLogLevel.Info,
        "UserInfoRefresh",
        "event=job_save_refresh_requested " +
            "code_ref=UserInfoScreen.kt:UserInfoJobEditScreen.onSuccess " +
            "refresh_generation=$refreshGeneration",
    )
}

private fun CozeCommonSettingsRoute_lambda_201_lambda_200(
    scope: CoroutineScope,
    depend: CozeRuntimeDepend,
    target: SystemSettingsTarget,
) {
    scope.launch {
        // The call is launched so the callback returns at once; the domain target is mapped to the
        // runtime enum inside the coroutine.
        depend.settings.openSystemSettings(target.toRuntimeSettingsTarget())
    }
}

private fun CozeCommonSettingsRoute_lambda_203_lambda_202(
    scope: CoroutineScope,
    clipboardCoordinator: HomeClipboardCoordinator,
    ownerId: String,
    enabled: Boolean,
) {
    scope.launch {
        // The setting is written for the owner id the caller captured, in a coroutine launched in
        // the route's scope.
        clipboardCoordinator.setEnabled(ownerId, enabled)
    }
}

private fun CozeCommonSettingsRoute_lambda_205_lambda_204(
    navigate: (String) -> Unit,
) {
    navigate("settings/debug-panel")
}

private fun CozeCommonSettingsRoute_lambda_207_lambda_206(
    navigate: (String) -> Unit,
) {
    navigate("settings/coding-default-space")
}

private fun CozeCommonSettingsRoute_lambda_209_lambda_208(
    openWebUrl: (title: String, url: String) -> Unit,
    url: String,
) {
    openWebUrl("", url)
}

internal suspend fun refreshProductionAppUpdate(
    repository: CommonSettingsRepository,
    appVersionName: String,
    appCommitVersion: String,
): Result<AppUpdate?> {
    // A blank name falls back to the name derived from the built-in code; the code string is
    // passed on unchanged as the commit version.
    val resolvedAppVersionName = appVersionName.ifBlank {
        appVersionNameFromCode("305020100")
    }
    return repository.refreshAppUpdate(
        resolvedAppVersionName,
        appCommitVersion,
    )
}

internal fun AccountSessionSnapshot.clipboardOwnerId(): String {
    // Takes the first non-blank value among the scope user id, the identity user id and the
    // identity account id, and uses the fixed anonymous id when none is found. For example, a
    // blank scope user id with identity user id "u1" gives "u1".
    return scope?.userId?.takeIf { it.isNotBlank() }
        ?: identity?.userId?.takeIf { it.isNotBlank() }
        ?: identity?.accountId?.takeIf { it.isNotBlank() }
        ?: "anonymous"
}

internal fun CozeProductionPlatform.supportsClipboardRecognition(): Boolean {
    // Ohos is the only platform for which this returns false.
    return this != CozeProductionPlatform.Ohos
}

internal fun shouldShowOhosConversationHistoryGuide(platform: CozeProductionPlatform?): Boolean {
    // True only for Ohos; a null platform gives false.
    return platform == CozeProductionPlatform.Ohos
}

/**
 * Exhaustive one-to-one mapping from the domain settings target to the runtime target.
 */
internal fun SystemSettingsTarget.toRuntimeSettingsTarget(): CozeSystemSettingsTarget = when (this) {
    SystemSettingsTarget.App -> CozeSystemSettingsTarget.App
    SystemSettingsTarget.Notification -> CozeSystemSettingsTarget.Notification
    SystemSettingsTarget.Permission -> CozeSystemSettingsTarget.Permission
    SystemSettingsTarget.Network -> CozeSystemSettingsTarget.Network
}

private fun privateSettingsNavigateAction(
    navigate: (String) -> Unit,
) {
    navigate("settings/info-collection")
}

private fun openPersonalizedRecommendations(
    navigate: (String) -> Unit,
) {
    navigate("settings/personal-profile")
}

private fun openAllCollectedInfo(
    navigate: (String) -> Unit,
) {
    navigate("settings/device-info")
}

private fun openAuthorizationSettings(
    navigate: (String) -> Unit,
) {
    navigate("settings/app-info")
}

private fun personalProfileNavigateAction(
    navigate: (String) -> Unit,
) {
    navigate("settings/user-info")
}

private fun CozeAboutRoute_lambda_261_lambda_260(
    update: MutableState<AppUpdate?>,
) {
    update.value = null
}

private fun CozeAboutRoute_lambda_263_lambda_262(
    navigate: (String) -> Unit,
) {
    navigate("settings/about/icp")
}

private fun CozeAccountSecurityRoute_lambda_266_lambda_265(
    navigate: (String) -> Unit,
) {
    navigate("settings/unregister")
}

private fun CozeAccountSecurityRoute_lambda_268_lambda_267(
    depend: CozeRuntimeDepend,
    message: String,
) {
    // The message is logged at info level and shown as a plain text toast.
    depend.logInfo(message)
    CozeToastManager.showText(message)
}

private fun CozeBindPhoneRoute_lambda_272_lambda_271(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logInfo(message)
    CozeToastManager.showSuccess(message)
}

private fun CozeBindPhoneRoute_lambda_274_lambda_273(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logWarn(message)
    CozeToastManager.showError(message)
}

private fun CozeBindPhoneRoute_lambda_276_lambda_275(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logger.log(CozeLogLevel.Debug, "CozeProductionRoute", message)
}

/**
 * Each field is copied across. The mode mapping is an exhaustive when, and the diagnostic identity
 * is converted separately.
 */
internal fun NativePayRequest.toRuntimeRequest(): CozeNativePayRequest = CozeNativePayRequest(
    payParams = payParams,
    appId = appId,
    merchantId = merchantId,
    orderId = orderId,
    mode = when (mode) {
        NativePayMode.Pay -> CozeNativePayMode.Pay
        NativePayMode.AgreementSign -> CozeNativePayMode.AgreementSign
    },
    diagnosticIdentity = diagnosticIdentity.toRuntimeIdentity(),
)

/**
 * IAP requests carry the parameter JSON and the expected product id through unchanged, together
 * with the converted diagnostic identity.
 */
internal fun IapPaymentRequest.toRuntimeRequest(): CozeIapPaymentRequest = CozeIapPaymentRequest(
    paramsJson = paramsJson,
    expectedProductId = expectedProductId,
    diagnosticIdentity = diagnosticIdentity.toRuntimeIdentity(),
)

/** The skill order page's store entry opens the skill store search. */
private fun onSkillOrderTriggered(context: CozeProductionSettingsRouteRenderContext) {
    context.navigate(CozeRoutes.skillSearch(SkillSearchScope.Store.routeValue))
}

/** A tapped skill order opens its skill's detail page by product id. */
private fun onSkillOrderValueSelected(context: CozeProductionSettingsRouteRenderContext, productId: String) {
    context.navigate(CozeRoutes.skillDetail(productId))
}

/** A report link in an insite notification opens the report detail page for its id. */
private fun onInsiteNotificationReport(navigate: (String) -> Unit, reportId: String) {
    navigate(CozeRoutes.reportDetail(reportId))
}
