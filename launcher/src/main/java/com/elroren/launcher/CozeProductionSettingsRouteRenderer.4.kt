package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.feature.settings.HelpCenterWebPageProvider
import com.elroren.feature.settings.SettingsAchievementPageActionReporter
import com.elroren.feature.settings.SettingsCommerceSnapshotStore
import com.elroren.feature.settings.SettingsFeatureAccessState
import com.elroren.feature.settings.SettingsRecoveryState
import com.elroren.feature.settings.SettingsScreen
import com.elroren.feature.settings.SettingsSubscriptionCardActionReporter
import com.elroren.feature.settings.TeamSeatAutoRenewalPanelHost
import com.elroren.feature.settings.TeamSeatAutoRenewalReporter
import com.elroren.feature.settings.TeamSeatDetailsDialog
import com.elroren.feature.settings.TeamSeatDetailsInfo
import com.elroren.feature.settings.TeamSeatPostSuccessRefreshReporter
import com.elroren.feature.settings.TeamSeatPurchaseLaunchInfo
import com.elroren.feature.settings.TeamSeatPurchasePanelHost
import com.elroren.feature.settings.TeamSeatPurchaseReporter
import com.elroren.feature.settings.TeamSeatRenewalLaunchInfo
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The default throws, so every composition of this route needs a SettingsCommerceSnapshotStore
 * provided above it. Reading it for commerceDisplayStore fails without one.
 */
private val LocalSettingsCommerceSnapshotStore = staticCompositionLocalOf<SettingsCommerceSnapshotStore> {
    error("没有可用的共享 commerce snapshot store")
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
    // These locals must be provided. checkNotNull throws IllegalStateException otherwise.
    val agentCreationViewModel = checkNotNull(LocalAgentCreationViewModel.current)
    val accountScopeSwitchLifecycle = checkNotNull(LocalAccountScopeSwitchLifecycle.current)
    val accountScopeInitializationTracker = checkNotNull(LocalAccountScopeInitializationTracker.current)
    val organizationAccountScopeSwitchCoordinator =
        checkNotNull(LocalOrganizationAccountScopeSwitchCoordinator.current)
    // May be null, in which case the logout click does nothing.
    val loginRootReplacementReasonStore =
        LocalLoginRootReplacementReasonStore.current
    val scope = rememberCoroutineScope()
    // The route state is passed as a function reference, so each report reads the route at report
    // time. The reporter is rebuilt when the tracker, scope or route state object changes.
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
    val commercePaymentScopeController = rememberCommercePaymentScopeController(repositories, runtime)
    // Remembered without keys, so SettingsScreen gets the same function instance on every
    // recomposition.
    val openAgreement = remember { ::openAgreementInBrowser }
    val presentWebPage = rememberPresentedWebPageAction(runtime, openAgreement)
    val invitePageOpener = rememberInvitePageOpener(runtime)
    val accountScopeGeneration by accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
    // A missing platform counts as Unavailable. The team seat row is then hidden and all three
    // team seat callbacks are null.
    val teamSeatEntryMode = platform?.teamSeatEntryMode() ?: TeamSeatEntryMode.Unavailable
    var teamSeatPurchaseInfo by remember {
        mutableStateOf<TeamSeatPurchaseLaunchInfo?>(null)
    }
    var teamSeatDetails by remember {
        mutableStateOf<TeamSeatDetailsInfo?>(null)
    }
    var teamSeatRenewalInfo by remember {
        mutableStateOf<TeamSeatRenewalLaunchInfo?>(null)
    }
    var showOhosConversationHistoryGuide by remember {
        mutableStateOf(false)
    }
    // A counter whose only use is to change. Its value carries no meaning beyond differing from
    // the last one.
    var commerceRefreshRequestToken by remember {
        mutableIntStateOf(0)
    }
    val organizationSwitchGuideStore = repositories.organizationSwitchGuideStore
    // Keyed to the store, so a different store starts with the guide hidden until the effect
    // decides again.
    var showOrganizationSwitchGuide by remember(organizationSwitchGuideStore) {
        mutableStateOf(false)
    }
    var explicitOrganizationSwitchGuideConsumed by remember {
        mutableStateOf(false)
    }
    val organizationSwitchGuideRevision by repositories.organizationSwitchGuideStore.revision
        .collectAsStateWithLifecycle()
    val appSettingsRepository = repositories.appSettingsRepository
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
    // A hidden route is never active, whatever the host, foreground, network and lifecycle signals
    // say.
    val pageActive = routeActive && isProductionRouteBackgroundWorkActive(
        isHostActive = recoverySignals.isHostActive,
        isForeground = recoverySignals.isForeground,
        isNetworkAvailable = recoverySignals.isNetworkAvailable,
        pageLifecycle = pageLifecycle,
    )
    val explicitOrganizationSwitchGuideRequested = requestsOrganizationSwitchGuide(route)
    // Clearing the consumed flag once the route no longer asks for the guide lets a later explicit
    // request show it again.
    LaunchedEffect(explicitOrganizationSwitchGuideRequested) {
        if (!explicitOrganizationSwitchGuideRequested) {
            explicitOrganizationSwitchGuideConsumed = false
        }
    }
    // Re-evaluated when activity, the explicit request, enterprise membership, the store revision
    // or the store itself changes. It only ever turns the guide on. An inactive page, no
    // enterprise, or a guide already showing leaves the flag untouched.
    LaunchedEffect(
        pageActive,
        explicitOrganizationSwitchGuideRequested,
        settingsEnterpriseState.hasEnterprise,
        organizationSwitchGuideRevision,
        repositories.organizationSwitchGuideStore,
    ) {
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
    // Unlike the nullable read above, this requires a platform and throws when none is provided.
    val campaignWiring = rememberSettingsCampaignRouteWiring(
        scope,
        runtime,
        checkNotNull(LocalCozeProductionPlatform.current),
        navigate,
        repositories.actionExecution,
    )
    // A thrown error or a blank name keeps the current version name.
    LaunchedEffect(runtime.device) {
        runCatching {
            runtime.device.deviceInfo().appVersionName
        }.getOrNull()
            ?.takeUnless { it.isBlank() }
            ?.let { versionName = it }
    }
    // Drops any team seat panel or dialog opened under an earlier account scope generation, so
    // none of them outlives an account switch.
    LaunchedEffect(accountScopeGeneration) {
        teamSeatPurchaseInfo = null
        teamSeatDetails = null
        teamSeatRenewalInfo = null
    }
    // Prefetch runs when the page becomes active and again for each new account scope generation.
    // A key change cancels an in-flight prefetch and starts over.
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
        dependencies = settingsPointsReminderDependencies(runtime, repositories.pointsV35Repository),
        appVersionName = versionName,
        appearance = appearance.toSettingsAppearance(),
        recoveryState = SettingsRecoveryState(
            recoverySignals.isHostActive,
            recoverySignals.isForeground,
            recoverySignals.isNetworkAvailable,
        ),
        pageActive = pageActive,
        featureAccessState = featureAccessState,
        topInset = topInset,
        commerceRefreshRequestToken = commerceRefreshRequestToken,
        successfulGeneration = successfulGeneration,
        commerceDisplayStore = LocalSettingsCommerceSnapshotStore.current,
        campaignRepository = campaignRepository,
        onCampaignAction = campaignWiring.onAction,
        campaignReporter = campaignWiring.reporter,
        showOrganizationSwitchGuide = showOrganizationSwitchGuide,
        onOpenTeamSeatPurchase = if (teamSeatEntryMode == TeamSeatEntryMode.Purchase) {
            { info -> teamSeatPurchaseInfo = info }
        } else {
            // Purchase mode only. Details mode gets the details callback instead.
            null
        },
        onOpenTeamSeatDetails = if (teamSeatEntryMode == TeamSeatEntryMode.Details) {
            { info -> teamSeatDetails = info }
        } else {
            null
        },
        onOpenTeamSeatRenewal = if (teamSeatEntryMode == TeamSeatEntryMode.Purchase) {
            { info -> teamSeatRenewalInfo = info }
        } else {
            // Renewal is also tied to Purchase mode, not Details.
            null
        },
        teamSeatAutoRenewalActionReporter = remember(runtime) {
            TeamSeatAutoRenewalReporter { event ->
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        showTeamSeatSubscriptionRow = teamSeatEntryMode != TeamSeatEntryMode.Unavailable,
        hasSubscriptionInviteBar = featureFlags.isEnabled("space.mobile.invite_bar"),
        subscriptionCardActionReporter = remember(scope, runtime) {
            SettingsSubscriptionCardActionReporter { event ->
                scope.launch {
                    runtime.tracker.report(
                        event = event.clickControlProductEvent(),
                        properties = event.commonData(),
                    )
                }
            }
        },
        achievementPageActionReporter = remember(repositories, scope, runtime) {
            // The product report goes first. If it throws, the tracker report is skipped and the
            // failure is only logged.
            SettingsAchievementPageActionReporter { event ->
                scope.launch {
                    runCatching {
                        repositories.productReport.report(
                            event = event.clickControlProductReportEvent(),
                            parameters = event.commonData(),
                        )
                        runtime.tracker.report(
                            event = event.clickControlProductEvent(),
                            properties = event.commonData(),
                        )
                    }.onFailure { error ->
                        runtime.logError(
                            tag = "SettingsRunR4ReportableEntries",
                            message = "我的成就点击埋点上报失败",
                            throwable = error,
                        )
                    }
                }
            }
        },
        actionExecution = repositories.actionExecution,
        logWarning = runtime::logWarn,
        onAccountClick = { navigate("account") },
        onNotificationSettingsClick = { navigate("notification_settings") },
        onAppearanceClick = { navigate("appearance") },
        onLanguageClick = { navigate("language") },
        onSubscriptionClick = { navigate("subscription") },
        onRechargeClick = { navigate("recharge") },
        onOrdersClick = { navigate("orders") },
        onPointsClick = { navigate("points") },
        onNotificationCenterClick = { navigate("notification_center") },
        onOpenPointsV35 = { params -> navigate(params.toRoute()) },
        onAchievementClick = { navigate("achievement") },
        onInviteRecordClick = { navigate("invite_record") },
        onEnterpriseClick = {
            navigate(
                if (repositories.enterpriseRepository.state.value.hasEnterprise) {
                    "enterprise"
                } else {
                    "enterprise_create"
                },
            )
        },
        openInvitePage = invitePageOpener,
        onPrivacySettingsClick = { navigate("privacy_settings") },
        onUserAgreementClick = { navigate("user_agreement") },
        onPrivacyPolicyClick = { navigate("privacy_policy") },
        onAboutClick = { navigate("about") },
        onConversationHistoryClick = {
            if (platform == CozeProductionPlatform.Ohos) {
                showOhosConversationHistoryGuide = true
            } else {
                navigate("conversation_history")
            }
        },
        onFeedbackClick = { navigate("feedback") },
        onHelpClick = { navigate("help") },
        onLogoutClick = { loginRootReplacementReasonStore?.markUserInitiatedLogout() },
        onSwitchAccountClick = { navigate("login") },
        onSwitchOrganizationClick = {
            organizationAccountScopeSwitchCoordinator.openSwitcher(repositories.repositoryGeneration)
        },
        helpCenterWebPageProvider = helpCenterWebPageProvider,
        webNavigator = navigator,
        onOpenRoute = { target ->
            if (target.isBlank()) {
                runtime.logWarn("settings route target is blank")
            } else {
                navigate(target)
            }
        },
        onDeleteAccountClick = { navigate("account_deletion") },
        onRootClick = { event ->
            scope.launch {
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        productTrackingReporter = productTrackingReporter,
        insiteNotificationProductTrackingReporter = insiteNotificationProductTrackingReporter,
        routeArgument = routeArg,
        onOrganizationSwitchGuideDismiss = {
            showOrganizationSwitchGuide = false
            if (explicitOrganizationSwitchGuideRequested) {
                explicitOrganizationSwitchGuideConsumed = true
            }
            scope.launch {
                repositories.organizationSwitchGuideStore.markCurrentUserSwitchGuideShown()
            }
        },
        onCampaignImpression = { _ -> },
        trackingPage = "settings",
    )
    // The portal and the alert share one flag, so dismissing the alert also removes the overlay.
    CozeSameWindowOverlayPortal(
        visible = showOhosConversationHistoryGuide,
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
                        scope.launch {
                            val webUrl = resolveConversationH5HistoryListUrl(
                                cardUrl = null,
                                baseUrl =
                                    resolveProductionCozeWebServiceBaseUrl(runtime.buildConfig),
                                language = runtime.platform.deviceInfo().language,
                            )
                            // The toast follows the copy result. A failed copy reports that link
                            // generation failed.
                            if (copyProductionText(webUrl)) {
                                CozeToastManager.showText("链接已复制")
                            } else {
                                CozeToastManager.showText("链接生成失败，请稍后重试")
                            }
                        }
                    },
                ),
            ),
        )
    }
    // The panel is visible exactly when launch info is present. It also gets the current account
    // scope generation.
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
            // The refresh result is not checked here. Success is signalled through the token bump
            // that follows.
            coroutineScope {
                repositories.commerceRepository.refreshCommerceSubscriptionSnapshot()
            }
        },
        { teamSeatPurchaseInfo = null },
        { _ -> commerceRefreshRequestToken++ },
        {
            // The panel is cleared before navigating, so it is not still set when the subscription
            // route takes over.
            teamSeatPurchaseInfo = null
            navigate("subscription")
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
    // Shown while details are set. Dismissal clears them.
    TeamSeatDetailsDialog(
        teamSeatDetails,
        { teamSeatDetails = null },
    )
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
            // A failed refresh throws here, before the token is bumped. The settings commerce
            // refresh is requested only after a successful snapshot refresh.
            repositories.commerceRepository.refreshCommerceSubscriptionSnapshot().getOrThrow()
            commerceRefreshRequestToken++
        },
        { teamSeatRenewalInfo = null },
        { presentWebPage("https://agreements.example/team-seat-auto-renewal", "自动续费服务协议") },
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
