/*
 * Builds the root settings page: it gathers account, enterprise, notification, commerce and
 * campaign state from the injected repositories and passes one SettingsRootUiState plus wrapped
 * callbacks to SettingsRootContent. Commerce values start from the snapshot store and the
 * repository cache, then are replaced by the live snapshot stream and by an explicit refresh, all
 * through one local apply function. Several LaunchedEffect blocks do background loading (user
 * info, commerce notice, personal usage, exposure tracking), and most are gated on the page being
 * active and the app being in a usable state. Transient overlays for organization switching are
 * drawn after the main content and share its organization switch state.
 */
@file:JvmName("SettingsScreenKt")

package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.notification.NotificationRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.PresentedWebPagePresenter
import kotlinx.coroutines.delay

/**
 * Most navigation parameters default either to a no-op or to a sibling callback, so a caller only
 * has to wire the required ones. The nullable team and web callbacks are passed on unchanged, so a
 * null value reaches SettingsRootContent as null.
 */
@Composable
fun SettingsScreen(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    notificationRepository: NotificationRepository,
    enterpriseRepository: EnterpriseRepository,
    versionName: String,
    appearance: SettingsAppearance,
    appRecoveryState: SettingsRecoveryState,
    pageActive: Boolean,
    featureAccessState: SettingsFeatureAccessState = SettingsFeatureAccessState(),
    pointsReminderDependencies: SettingsPointsReminderDependencies = SettingsPointsReminderDependencies(),
    bottomContentPadding: Dp = 0.dp,
    onOpenUserInfo: () -> Unit,
    onOpenCommonSettings: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenPrivateSettings: () -> Unit,
    onOpenInsiteNotification: () -> Unit,
    onOpenSubscriptionDetail: () -> Unit,
    onOpenRenewalDetail: () -> Unit = onOpenSubscriptionDetail,
    onOpenRenewalInfo: () -> Unit = {},
    onOpenPointsUsage: () -> Unit,
    onOpenPointsV35: (PointsV35LaunchParams) -> Unit = { onOpenPointsUsage() },
    onOpenPurchaseHistory: () -> Unit,
    onOpenPurchase: () -> Unit = onOpenPurchaseHistory,
    onOpenPersonalPurchase: () -> Unit = {},
    onOpenTeamManagement: ((TeamSeatPurchaseLaunchInfo) -> Unit)? = null,
    onOpenTeamSeatDetail: ((TeamSeatDetailsInfo) -> Unit)? = null,
    onOpenTeamRenewal: ((TeamSeatRenewalLaunchInfo) -> Unit)? = null,
    autoRenewalReporter: TeamSeatAutoRenewalReporter = NoopTeamSeatAutoRenewalReporter,
    isPersonal: Boolean = true,
    isEnterpriseMember: Boolean = false,
    onOpenPersonalPurchaseHistory: () -> Unit = {},
    onOpenOrganizationManage: () -> Unit,
    onOpenBillingHistory: () -> Unit = {},
    onOpenPersonalCredits: () -> Unit = {},
    onOpenOrganizationCredits: () -> Unit = {},
    onOpenLudouCreditDetail: () -> Unit = {},
    onOpenLudouRecharge: () -> Unit = {},
    onOpenRedemption: () -> Unit = {},
    onOpenShare: () -> Unit = {},
    onOpenHelp: () -> Unit = {},
    accountEntryManager: ActionExecutionContract? = null,
    onOpenCozeDesktopSetting: () -> Unit = {},
    helpCenterWebPageProvider: HelpCenterWebPageProvider,
    presenter: PresentedWebPagePresenter?,
    onOpenCampaign: (String) -> Unit = {},
    commerceNoticeScene: String = "",
    onOpenWebDestination: ((String) -> Unit)? = null,
    onOpenAppRenewalDetail: (() -> Unit)? = null,
    onRootClick: (SettingsRootClickEvent) -> Unit = {},
    productTrackingReporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
    insiteNotificationTrackingReporter: SettingsProductTrackingReporter = NoopSettingsProductTrackingReporter,
    achievementEntryTitle: String = "",
    showAchievementEntry: Boolean = false,
    onOpenAchievementPage: () -> Unit = {},
    subscriptionCardActionReporter: SettingsSubscriptionCardActionReporter = SettingsSubscriptionCardActionReporter { },
    achievementPageActionReporter: SettingsAchievementPageActionReporter = SettingsAchievementPageActionReporter { },
    commerceRefreshKey: Int = 0,
    commerceRefreshTimestamp: Long = 0L,
    commerceSnapshotStore: SettingsCommerceSnapshotStore? = null,
    campaignRepository: CampaignRepository? = null,
    onCampaignAction: (CampaignPlacement, CampaignAction) -> Unit = { _, _ -> },
    onCampaignExposure: (CampaignPlacement) -> Unit = {},
    campaignActionReporter: SettingsCampaignActionReporter = SettingsCampaignActionReporter { },
    campaignScene: String = "",
    hasSubscriptionInviteBar: Boolean = false,
    onOpenInviteReward: () -> Unit = {},
    onOpenDeviceManage: () -> Unit = {},
    onOpenDeployments: () -> Unit = {},
    onOpenVoiceprintManage: () -> Unit = {},
    onOpenConversationList: () -> Unit = {},
    onOpenAbout: () -> Unit = {},
    onOpenAccountSelect: () -> Unit = {},
    onManualLogoutStarted: () -> Unit = {},
    onLogoutSuccess: () -> Unit = {},
    showOrganizationSwitchGuide: Boolean = false,
    onDismissOrganizationSwitchGuide: () -> Unit = {},
) {
    // Read once for each store instance. It seeds the commerce states below so cached values show
    // before any repository call finishes.
    val initialCommerceSnapshot = remember(commerceSnapshotStore) { commerceSnapshotStore?.currentSnapshot() }
    // Keyed on authRepository, so a new repository restarts from its cached user info. The
    // background effect below then replaces it with fresh data.
    var userInfo by remember(authRepository) { mutableStateOf(authRepository.cachedUserInfo) }
    // Not keyed on the store, so a later store change does not reseed this value. The live
    // snapshot collector updates it instead. When the snapshot has no summary, the summary from
    // its subscription detail is used.
    var subscriptionSummary by remember {
        mutableStateOf(initialCommerceSnapshot?.subscriptionSummary ?: initialCommerceSnapshot?.subscriptionDetail?.summary)
    }
    var subscriptionDetail by remember { mutableStateOf(initialCommerceSnapshot?.subscriptionDetail) }
    var subscriptionLoading by remember { mutableStateOf(false) }
    var subscriptionErrorText by remember { mutableStateOf<String?>(null) }
    var commerceNotice by remember { mutableStateOf<SettingsCommerceNotice?>(null) }
    // Clock sample used both to show the commerce notice and to schedule its next refetch. It is
    // refreshed inside the notice loop.
    var commerceNoticeNowMillis by remember { mutableStateOf(currentSettingsTimeMillis()) }
    var creditBalance by remember {
        mutableStateOf(initialCommerceSnapshot?.creditBalance ?: initialCommerceSnapshot?.subscriptionDetail?.creditBalance)
    }
    var creditBalanceLoading by remember { mutableStateOf(false) }
    var personalUsageText by remember { mutableStateOf<String?>(null) }
    var personalUsageLoading by remember { mutableStateOf(false) }
    // Shared by the campaign callbacks and by the organization switch refresh calls further down.
    val coroutineScope = rememberCoroutineScope()
    val notificationEntryExposureTracker = remember { InsiteNotificationExposureTracker() }
    val webPageActions = rememberSettingsWebPageActions(helpCenterWebPageProvider, presenter, onOpenCampaign)

    val unreadCount by notificationRepository.insiteNotificationUnreadCount.collectAsStateWithLifecycle()
    val enterpriseState by enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSession by authRepository.accountSessionState.collectAsStateWithLifecycle()
    // Keyed on the enterprise and session generation counters.
    val organizationSwitchState = rememberSettingsOrganizationSwitchUiState(
        enterpriseState.generation,
        accountSession.generation,
    )
    // Session scope first, then session identity, then the cached user info.
    val campaignUserId = accountSession.scope?.userId.orEmpty()
        .ifBlank { accountSession.identity?.userId.orEmpty() }
        .ifBlank { userInfo?.userId.orEmpty() }
    // The campaign state reloads when the resolved user id, the organization id, page activity or
    // the recovery state changes.
    val campaignOrganizationId = enterpriseState.organizationId
    val campaignUiState = rememberSettingsCampaignUiState(
        campaignRepository,
        campaignUserId,
        campaignOrganizationId,
        pageActive,
        appRecoveryState,
    )
    val enterpriseAccountState = enterpriseState.toSettingsEnterpriseAccountState(userInfo)
    // True only for an enterprise account without admin rights. It decides whether the monthly
    // personal usage summary is loaded.
    val isEnterpriseNonAdmin = enterpriseState.isEnterprise && !enterpriseState.isAdmin

    val commercePresentation = rememberSettingsCommercePresentation(enterpriseState.hasEnterprise, featureAccessState)
    // The user id falls back to an empty string when the user info has not loaded yet.
    val renewalCreditState = rememberSettingsRenewalCreditState(
        subscriptionSummary,
        commercePresentation.showSubscriptionCard,
        userInfo?.userId.orEmpty(),
        enterpriseState.organizationId,
    )
    // Level 0 is passed when no subscription detail is available yet.
    val pointsAccount = settingsPointsReminderAccount(
        userInfo,
        enterpriseState,
        subscriptionDetail?.currentLevel ?: 0,
    )
    // The reminder is enabled only when both the subscription card and the points usage entry are
    // shown. Its open action later replaces the plain points usage callback.
    val pointsReminder = rememberSettingsPointsReminder(
        pointsReminderDependencies,
        pointsAccount,
        creditBalance,
        subscriptionSummary?.renewalCreditInfo,
        commercePresentation.showSubscriptionCard && commercePresentation.showPointsUsage,
        onOpenPointsV35,
    )

    // The single place where a snapshot becomes screen state. It writes the store first so a later
    // screen instance can seed from it, then derives summary and balance with the same fallbacks
    // as the initial seeding, and clears the error and both loading flags.
    fun applyCommerceSnapshot(snapshot: CommerceSubscriptionSnapshot) {
        commerceSnapshotStore?.updateSnapshot(snapshot)
        subscriptionDetail = snapshot.subscriptionDetail
        subscriptionSummary = snapshot.subscriptionSummary ?: snapshot.subscriptionDetail?.summary
        creditBalance = snapshot.creditBalance ?: snapshot.subscriptionDetail?.creditBalance
        subscriptionErrorText = null
        subscriptionLoading = false
        creditBalanceLoading = false
    }

    // Collects the live snapshot stream for as long as the repository and store stay the same. A
    // null flow means there is no stream, and null emissions are skipped, so only real snapshots
    // overwrite state.
    LaunchedEffect(commerceRepository, commerceSnapshotStore) {
        val snapshotFlow = commerceRepository.observeCommerceSubscriptionSnapshot() ?: return@LaunchedEffect
        snapshotFlow.collect { snapshot ->
            snapshot?.let(::applyCommerceSnapshot)
        }
    }

    // Reloads user info with the flag set to true whenever the page or any recovery signal
    // changes. Failures leave the cached user info in place.
    LaunchedEffect(
        authRepository,
        pageActive,
        appRecoveryState.isHostActive,
        appRecoveryState.isForeground,
        appRecoveryState.isNetworkAvailable,
    ) {
        if (!shouldRunSettingsBackgroundWork(pageActive, appRecoveryState)) return@LaunchedEffect
        authRepository.getUserInfo(true).onSuccess { userInfo = it }
    }

    // Reruns whenever the caller bumps the refresh key or the timestamp. The cached snapshot is
    // applied first, the loading flags are set from that starting point, and then the network
    // refresh runs.
    LaunchedEffect(commerceRepository, commerceRefreshKey, commerceRefreshTimestamp) {
        val cachedCommerceSnapshot = commerceRepository.getCommerceSubscriptionSnapshot()
        // Both flags are captured before the cached snapshot is applied, so they describe what the
        // user saw before this run.
        val hasPreviousSummary = subscriptionDetail != null || subscriptionSummary != null
        val hadCreditBalance = creditBalance != null || subscriptionDetail?.creditBalance != null
        val initialCommerceState = cachedCommerceSnapshot.settingsCommerceSnapshotInitialState(
            hasPreviousSummary,
            hadCreditBalance,
        )

        // The cache is used when present. With nothing cached and nothing shown before, all
        // commerce values are cleared. Otherwise the old values stay visible and only the old
        // error is dropped.
        if (cachedCommerceSnapshot != null) {
            applyCommerceSnapshot(cachedCommerceSnapshot)
        } else if (!hasPreviousSummary && !hadCreditBalance) {
            subscriptionSummary = null
            subscriptionDetail = null
            subscriptionErrorText = null
            creditBalance = null
        } else {
            subscriptionErrorText = null
        }
        subscriptionLoading = initialCommerceState.subscriptionLoading
        creditBalanceLoading = initialCommerceState.creditBalanceLoading
        // On success the fresh snapshot replaces everything through applyCommerceSnapshot.
        commerceRepository.refreshCommerceSubscriptionSnapshot()
            .onSuccess { snapshot ->
                applyCommerceSnapshot(snapshot)
            }
            .onFailure {
                // The error placeholder summary replaces the shown summary only when this run
                // started in the subscription loading state. Otherwise the previously shown values
                // remain after a failed refresh. A null failure message falls back to a fixed
                // text.
                if (initialCommerceState.subscriptionLoading) {
                    subscriptionErrorText = it.message ?: "加载失败"
                    subscriptionSummary = SubscriptionSummary(
                        "套餐信息不可用",
                        subscriptionErrorText.orEmpty(),
                    )
                }
            }
        // Reset on both outcomes, so a failed refresh never leaves a spinner running.
        subscriptionLoading = false
        creditBalanceLoading = false
    }

    // Restarts on any change of scene, user, organization, page activity or recovery state. Each
    // restart cancels the pending delay of the previous loop.
    LaunchedEffect(
        commerceRepository,
        commerceNoticeScene,
        userInfo?.userId,
        enterpriseState.organizationId,
        pageActive,
        appRecoveryState.isHostActive,
        appRecoveryState.isForeground,
        appRecoveryState.isNetworkAvailable,
    ) {
        if (!shouldRunSettingsBackgroundWork(pageActive, appRecoveryState)) return@LaunchedEffect
        // Cleared before the scene check, so a blank scene or a gated restart removes any stale
        // notice.
        commerceNotice = null
        if (commerceNoticeScene.isBlank()) return@LaunchedEffect
        // Refetch the notice each time its next display boundary is reached.
        while (true) {
            commerceNoticeNowMillis = currentSettingsTimeMillis()
            // A failed fetch keeps the previous notice, and its boundary is then recomputed from
            // the new time.
            commerceRepository.getSettingsCommerceNotice(commerceNoticeScene).onSuccess { notice ->
                commerceNotice = notice
            }
            commerceNoticeNowMillis = currentSettingsTimeMillis()
            // A null boundary means nothing more to schedule, so the loop ends until a key
            // changes.
            val boundaryMillis = nextSettingsCommerceNoticeBoundaryMillis(commerceNotice, commerceNoticeNowMillis)
                ?: return@LaunchedEffect
            // Example: boundary 5000 ms and now 4200 ms gives a delay of 800 ms. A boundary
            // already passed gives a delay of 1 ms, so the loop never spins without waiting. The
            // upper bound keeps the wait within Int.MAX_VALUE milliseconds.
            delay((boundaryMillis - commerceNoticeNowMillis).coerceIn(1L, Int.MAX_VALUE.toLong()))
        }
    }

    // Keyed on the enterprise id, so switching enterprises reloads the usage. Leaving the
    // non-admin state clears the text and the loading flag at once.
    LaunchedEffect(commerceRepository, isEnterpriseNonAdmin, enterpriseState.enterpriseId) {
        if (!isEnterpriseNonAdmin) {
            personalUsageText = null
            personalUsageLoading = false
            return@LaunchedEffect
        }
        personalUsageLoading = true
        // The first and second values of the range are passed as the start and end of the current
        // month.
        val range = currentSettingsMonthTimestampRange()

        commerceRepository.getCreditUsageSummary(
            range.first,
            range.second,
            CreditUsageScope.EnterprisePersonalCard,
            enterpriseState.enterpriseId,
        ).onSuccess {
            personalUsageText = formatSettingsNumber(it.total)
        }.onFailure {
            // A failure clears the text instead of keeping the previous enterprise's figure.
            personalUsageText = null
        }
        personalUsageLoading = false
    }

    // Built on every recomposition. Reporting goes through the campaign report gate, and the scope
    // is used for any asynchronous reporting.
    val campaignCallbacks = settingsCampaignCallbacks(
        coroutineScope,
        campaignUiState.reportGate,
        campaignRepository,
        onCampaignAction,
        onCampaignExposure,
        campaignActionReporter,
        enterpriseState.isEnterprise,
        campaignScene,
    )

    // Positional arguments: their order must match the SettingsRootUiState constructor exactly,
    // because several neighbours share a type (booleans, nullable strings) and a swap would still
    // compile.
    val rootUiState = SettingsRootUiState(
        userInfo,
        enterpriseAccountState,
        enterpriseState,
        commercePresentation,
        subscriptionSummary,
        subscriptionDetail,
        subscriptionLoading,
        subscriptionErrorText,
        commerceNotice,
        commerceNoticeNowMillis,
        renewalCreditState.presentation,
        renewalCreditState.showBanner,
        creditBalance,
        creditBalanceLoading,
        personalUsageText,
        personalUsageLoading,
        isEnterpriseNonAdmin,
        featureAccessState,
        versionName,
        appearance,
        organizationSwitchState.loading,
        pointsReminder.reminder,
        campaignUiState.slides,
    )

    // Remembered once, so its state survives recompositions. It decides whether a show event is
    // sent for the current pageActive value.
    val helpCenterExposureTracker = remember { HelpCenterExposureTracker() }
    LaunchedEffect(pageActive, productTrackingReporter, helpCenterExposureTracker) {
        if (helpCenterExposureTracker.shouldReport(pageActive)) {
            productTrackingReporter.reportSafely(helpCenterTrackingEvent(HelpCenterTrackingAction.Show))
        }
    }

    // Polling runs only when the entry is shown, and it follows the same page and recovery signals
    // as the other background work.
    SettingsInsiteNotificationPollingEffect(
        notificationRepository,
        appRecoveryState,
        pageActive,
        featureAccessState.shouldShowInsiteNotificationEntry(),
    )

    // The show event is sent only while the page is active, the entry is visible and the tracker
    // allows that key.
    LaunchedEffect(pageActive, featureAccessState, notificationEntryExposureTracker) {
        if (pageActive &&
            featureAccessState.shouldShowInsiteNotificationEntry() &&
            notificationEntryExposureTracker.shouldReport("insite_notification_entry")
        ) {
            insiteNotificationTrackingReporter.reportSafely(
                insiteNotificationTrackingEvent("show", "insite_notification_entry", "站内信")
            )
        }
    }

    // A non-null callback only when the renewal credit presentation targets the latest
    // subscription credit. Otherwise null is passed down.
    val onOpenRenewalCreditDetail: (() -> Unit)? =
        if (renewalCreditState.presentation?.detailTarget == RenewalCreditDetailTarget.LatestSubscriptionCredit) {
            {
                // The banner is hidden before navigating. The app renewal detail is preferred, and
                // plain points usage is the fallback.
                renewalCreditState.hide()
                if (onOpenAppRenewalDetail != null) {
                    onOpenAppRenewalDetail()
                } else {
                    onOpenPointsUsage()
                }
            }
        } else {
            null
        }

    // Several callbacks are wrapped here to send a tracking click event before delegating, and
    // points usage is routed through the points reminder.
    SettingsRootContent(
        state = rootUiState,
        authRepository = authRepository,
        unreadCount = unreadCount,
        bottomContentPadding = bottomContentPadding,
        onOpenUserInfo = onOpenUserInfo,
        onOpenInsiteNotification = {
            insiteNotificationTrackingReporter.reportSafely(
                insiteNotificationTrackingEvent("click", "insite_notification_entry", "站内信")
            )
            onOpenInsiteNotification()
        },
        onOpenSubscriptionDetail = onOpenSubscriptionDetail,
        onOpenPointsUsage = pointsReminder.open,
        onOpenPurchaseHistory = onOpenPurchaseHistory,
        onOpenTeamManagement = onOpenTeamManagement,
        onOpenTeamSeatDetail = onOpenTeamSeatDetail,
        onOpenTeamRenewal = onOpenTeamRenewal,
        autoRenewalReporter = autoRenewalReporter,
        onShowText = CozeToastManager::showText,
        onTrackRootClick = onRootClick,
        onTrackSubscriptionCardAction = subscriptionCardActionReporter::report,
        onTrackAchievementPageAction = achievementPageActionReporter::report,
        subscriptionCardExposureActive = pageActive,
        onOpenAchievementPage = onOpenAchievementPage,
        onOpenCommonSettings = onOpenCommonSettings,
        onOpenAppearance = onOpenAppearance,
        onOpenPrivateSettings = onOpenPrivateSettings,
        onOpenHelpCenter = {
            productTrackingReporter.reportSafely(helpCenterTrackingEvent(HelpCenterTrackingAction.Click))
            webPageActions.openHelpCenter()
        },
        onOpenOrganizationSwitch = {
            organizationSwitchState.updateModalOpen(true)
            if (!enterpriseState.hasLoadedOrganizationSwitchState()) {
                // A refresh is started only when the enterprise state has not yet loaded the
                // switch data. The modal opens right away either way.
                organizationSwitchState.refresh(coroutineScope, enterpriseRepository, userInfo?.userType)
            }
        },
        accountEntryManager = accountEntryManager,
        onOpenPurchase = onOpenPurchase,
        onOpenRenewalCreditDetail = onOpenRenewalCreditDetail,
        onOpenWebDestination = onOpenWebDestination,
        onOpenCommerceActivity = webPageActions.openCommerceActivity,
        campaignPageActive = pageActive,
        onCampaignAction = campaignCallbacks.onAction,
        onCampaignExposure = campaignCallbacks.onExposure,
        onTrackCampaignAction = campaignCallbacks.onTrackAction,
        onTrackCampaignExposure = campaignCallbacks.onTrackExposure,
        showInviteReward = shouldShowSettingsInviteReward(hasSubscriptionInviteBar, enterpriseState.isEnterprise),
        onOpenInviteReward = onOpenInviteReward,
        onOpenDeviceManage = onOpenDeviceManage,
        onOpenDeployments = onOpenDeployments,
        onOpenVoiceprintManage = onOpenVoiceprintManage,
        onOpenConversationList = onOpenConversationList,
        onOpenAbout = onOpenAbout,
        onOpenAccountSelect = onOpenAccountSelect,
        onManualLogoutStarted = onManualLogoutStarted,
        onLogoutSuccess = onLogoutSuccess,
        showOrganizationSwitchGuide = showOrganizationSwitchGuide,
        onDismissOrganizationSwitchGuide = onDismissOrganizationSwitchGuide,
    )

    // Positional arguments again, so the order must match SettingsScreenTransientOverlays. The
    // modal flag and its updater come from the same organization switch state that the content
    // callback opens.
    SettingsScreenTransientOverlays(
        organizationSwitchState.modalOpen,
        commercePresentation.showVersionSwitch,
        organizationSwitchState.loading,
        organizationSwitchState.loadError,
        enterpriseAccountState,
        userInfo?.isRootUser == true,
        organizationSwitchState::updateModalOpen,
        {
            // Retry action for the overlay. It calls the same refresh, with the same user type, as
            // the content callback.
            organizationSwitchState.refresh(coroutineScope, enterpriseRepository, userInfo?.userType)
        },
        onOpenCozeDesktopSetting,
        onOpenOrganizationManage,
    )
}
