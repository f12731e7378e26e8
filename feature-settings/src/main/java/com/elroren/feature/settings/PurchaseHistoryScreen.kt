/*
 * Builds the purchase history screen and the helpers it draws with: the current plan cards, each
 * plan's status text, the plan management panel, the refund-decision context and the per-tab
 * record list. The screen composable collects the account session and the enterprise state. It
 * keeps its per-session state in holders keyed by the session generation, so a new session starts
 * empty. Effects load plans and detail once and again after each approval change, apply live
 * commerce snapshots, and load a tab's first page once the enterprise state is known. Auto-renewal
 * cancellation runs in a fixed order: the panel closes, a snapshot of the plan is stored, a
 * delayed confirm dialog opens, and confirming builds a request that a launched effect carries
 * out.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.UpgradeRefundDecisionContext
import com.elroren.domain.commerce.UpgradeRefundDecisionSource
import com.elroren.domain.commerce.isActiveAutoRenewal
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Purchase records by tab (subscription, seats, points, storage), with the current plans above the
 * subscription records, the redeem-code and invoice header actions, and the plan management panel
 * (refund-or-retain choice, auto-renewal cancellation after a confirmation).
 * [initialTab] names a tab ("subscription", "team_seat", ...); an unknown or hidden one opens the
 * first visible tab. [historyApprovalChanges] emits when a refund decision was committed, and
 * reloads the plans. [onEvent] hands on a team plan redeemed by someone with no enterprise yet
 * (plan name, trace id, request sequence).
 */
@Composable
fun PurchaseHistoryScreen(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    subscriptionManagementRepository: SubscriptionManagementRepository,
    redeemCodeRepository: RedeemCodeRepository,
    enterpriseRepository: EnterpriseRepository,
    redeemSubscriptionRefreshCoordinator: RedeemSubscriptionRefreshCoordinator,
    commerceSettings: CommerceSettings,
    backgroundWorkActive: Boolean,
    onBack: () -> Unit,
    onOpenInvoicePage: () -> Unit,
    onDecideRefundForUpgrade: (UpgradeRefundDecisionContext, UpgradeRefundDecisionEntryAction) -> Unit,
    historyApprovalChanges: Flow<Long>,
    refundDecisionCopy: UpgradeRefundDecisionCopy,
    initialTab: String,
    actionExecution: ActionExecutionContract?,
    productTrackingReporter: SettingsProductTrackingReporter?,
    teamSeatAutoRenewalReporter: TeamSeatAutoRenewalReporter,
    failureReporter: PurchaseHistoryFailureReporter,
    commerceTechnicalReporter: CommerceTechnicalReporter,
    onEvent: (String, String, Long) -> Unit,
) {
    // Collected as state, so a session change recomposes the screen and changes the generation
    // that the keyed holders below depend on.
    val accountSession = authRepository.accountSessionState.collectAsState()
    // Stays null until the enterprise repository first emits; the first-page load below waits for
    // this.
    val enterpriseState = remember { mutableStateOf<EnterpriseAccountState?>(null) }
    // Keyed only by the repository. Each emission is converted using the session identity read at
    // that moment, or the cached user info when there is no identity.
    LaunchedEffect(enterpriseRepository) {
        enterpriseRepository.state.collect {
            enterpriseState.value = it.toSettingsEnterpriseAccountState(accountSession.value.identity ?: authRepository.cachedUserInfo)
        }
    }
    // While the enterprise state is unknown, this counts as not enterprise, so the visible tabs
    // start out as the non-enterprise set.
    val isEnterprise = enterpriseState.value?.isEnterprise == true
    val visibleTabs = purchaseHistoryVisibleTabs(isEnterprise)
    // Underscores are removed and case is ignored, so "team_seat" is compared as "teamseat"
    // against each entry name. No keys are given, so a later change to initialTab does not change
    // the tab.
    val activeTab = remember {
        mutableStateOf(PurchaseHistoryTab.entries.firstOrNull { it.name.equals(initialTab.replace("_", ""), ignoreCase = true) } ?: PurchaseHistoryTab.Subscription)
    }
    // Fixed during composition: when the enterprise status hides the current tab, the first
    // visible tab takes its place, and the write triggers a recomposition.
    if (activeTab.value !in visibleTabs) activeTab.value = visibleTabs.first()
    // A new account session starts from empty tabs; its generation marks every request it sends.
    val generation = accountSession.value.generation
    val historyState = remember(generation) { mutableStateOf(PurchaseHistoryState(accountGeneration = generation)) }
    val subscriptionDetail = remember(generation) { mutableStateOf<SubscriptionDetail?>(null) }
    val subscriptionPlans = remember(generation) { mutableStateOf<List<SubscriptionPlanRecord>>(emptyList()) }
    val managedPlan = remember(generation) { mutableStateOf<SubscriptionPlanRecord?>(null) }
    val managePanelOpen = remember(generation) { mutableStateOf(false) }
    // Not keyed by the generation, unlike its neighbours, so this flag outlives a session change.
    val appStoreGuideTrackingEnabled = remember { mutableStateOf(true) }
    val managedCancellationSnapshot = remember(generation) { mutableStateOf<ManagedSubscriptionCancellationSnapshot?>(null) }
    val managedCancellationSubmitting = remember(generation) { mutableStateOf(false) }
    val managedCancellationConfirmOpen = remember(generation) { mutableStateOf(false) }
    // rememberUpdatedState lets a cancellation launched earlier read the latest enterprise state
    // and repository. A default EnterpriseAccountState stands in while the real one is unknown.
    val currentEnterpriseState = rememberUpdatedState(enterpriseState.value ?: EnterpriseAccountState())
    val currentSubscriptionManagementRepository = rememberUpdatedState<SubscriptionManagementRepository?>(subscriptionManagementRepository)
    val cancellationSupported = rememberSettingsCommercePlatform().supportsSubscriptionCancellation()
    val appStoreGuideOpen = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // A new collector is built for each generation. It is given the holders for the detail, plans,
    // managed plan and panel flag, so the effect below restarts with it.
    val snapshotCollector = remember(generation) {
        PurchaseHistorySnapshotCollector(
            commerceRepository,
            subscriptionManagementRepository,
            accountSession,
            subscriptionDetail,
            subscriptionPlans,
            managedPlan,
            managePanelOpen,
        )
    }
    // A live commerce snapshot, where the repository keeps one, refreshes the detail and the plans
    // of the account's version.
    LaunchedEffect(commerceRepository, generation) {
        // When the repository returns no flow, the safe call skips collecting and the effect ends.
        commerceRepository.observeCommerceSubscriptionSnapshot()
            ?.collect(SubscriptionSnapshotCollector(enterpriseState, subscriptionDetail, subscriptionPlans))
    }
    // Plans and detail load once for the session, then again after each committed refund decision.
    LaunchedEffect(snapshotCollector, historyApprovalChanges) {
        // The first load happens directly. After that, the same collector receives each value from
        // historyApprovalChanges. A new generation or a new flow restarts both steps.
        snapshotCollector.emit(generation)
        historyApprovalChanges.collect(snapshotCollector)
    }
    // The active tab's first page loads once the enterprise state is known and the page may work.
    LaunchedEffect(historyState, activeTab.value, enterpriseState.value != null, isEnterprise, backgroundWorkActive) {
        // The effect reruns when any key changes, including the per-generation history holder. A
        // tab that already has a page, or is loading, is not fetched again.
        val tabState = historyState.value.tabState(activeTab.value)
        if (backgroundWorkActive && enterpriseState.value != null && tabState.page == null && !tabState.loading) {
            // loadMore gets the composition scope rather than this effect's scope, along with the
            // holders it reads and updates.
            loadMore(scope, historyState, enterpriseState, failureReporter, commerceRepository, activeTab.value)
        }
    }
    // onEvent is passed on unchanged as the handler for a redeemed team plan.
    val redeem = rememberPurchaseHistoryRedeemBinding(
        authRepository = authRepository,
        commerceRepository = commerceRepository,
        redeemCodeRepository = redeemCodeRepository,
        enterpriseRepository = enterpriseRepository,
        redeemRefreshCoordinator = redeemSubscriptionRefreshCoordinator,
        commerceSettings = commerceSettings,
        detail = subscriptionDetail.value,
        pageActive = backgroundWorkActive,
        onTeamPlanRedeemed = onEvent,
    )
    val enterprise = enterpriseState.value
    // Order decides the role: a root identity wins over enterprise admin, and everyone else is
    // "member". The value goes only to subscription action tracking.
    val userRole = when {
        accountSession.value.identity?.isRootUser == true -> "root"
        enterprise?.isAdmin == true -> "admin"
        else -> "member"
    }
    // The body receives the state holders themselves, not their values, so it can change the tab,
    // the plans and the panel state.
    val body = PurchaseHistoryScreenBody(
        scrollState = scrollState,
        visibleTabs = visibleTabs,
        upgradeRefundDecisionCopy = refundDecisionCopy,
        activeTab = activeTab,
        subscriptionTrackingUserRole = userRole,
        trackSubscriptionAction = { event -> productTrackingReporter.reportSafely(event) },
        commerceRepository = commerceRepository,
        actionExecution = actionExecution,
        teamSeatAutoRenewalReporter = teamSeatAutoRenewalReporter,
        commerceTechnicalReporter = commerceTechnicalReporter,
        currentState = historyState.value.tabState(activeTab.value),
        historyState = historyState,
        enterpriseState = enterpriseState,
        scope = scope,
        purchaseHistoryFailureReporter = failureReporter,
        subscriptionPlans = subscriptionPlans,
        managedPlan = managedPlan,
        managePanelOpen = managePanelOpen,
        appStoreGuideTrackingEnabled = appStoreGuideTrackingEnabled,
        appStoreGuideOpen = appStoreGuideOpen,
        subscriptionDetail = subscriptionDetail,
        accountSession = accountSession,
    )
    SettingsScaffold(
        title = "购买记录",
        onBack = onBack,
        actions = {
            PurchaseHistoryHeaderActions(
                redeemVisible = redeem.visible,
                onOpenRedeemCode = redeem.open,
                onOpenInvoice = onOpenInvoicePage,
            )
        },
    ) {
        // The body's Content call is what fills the scaffold.
        body.Content()
    }
    // The overlays come after the scaffold, so they draw over it.
    PurchaseHistoryRedeemOverlays(redeem, redeemCodeRepository, commerceSettings)
    val plan = managedPlan.value
    // The panel appears only when the flag is set and a plan is chosen. Every close path clears
    // only the flag and leaves managedPlan set.
    if (managePanelOpen.value && plan != null) {
        PurchaseHistoryManagePanel(
            plan = plan,
            copy = refundDecisionCopy,
            decisionContext = upgradeRefundDecisionContext(plan, subscriptionPlans.value, refundDecisionCopy),
            onDecide = { context, action ->
                managePanelOpen.value = false
                onDecideRefundForUpgrade(context, action)
            },
            // Only an active auto-renewal with a subscription id can be cancelled, where the
            // platform cancels in the app; the confirmation opens once the panel has closed.
            onCancelAutoRenewal = if (cancellationSupported && plan.subscribeId.isNotBlank() && plan.isActiveAutoRenewal) {
                {
                    // The panel is closed first. The snapshot then fixes which plan the dialog
                    // text and the later request use, even if managedPlan changes.
                    managePanelOpen.value = false
                    managedCancellationSnapshot.value = ManagedSubscriptionCancellationSnapshot(plan, null)
                    // The confirm flag is set by the launched delay step, not right away.
                    scope.launch { ManagedCancellationConfirmDelay(managedCancellationConfirmOpen).run() }
                }
            } else {
                // A null handler makes the panel leave out its cancel-auto-renewal entry.
                null
            },
            onDismiss = { managePanelOpen.value = false },
        )
    }
    // The dialog is shown only when the confirm flag is set and a snapshot exists. Expiry seconds
    // are multiplied by 1000, so 1_700_000_000 s becomes 1_700_000_000_000 ms; a missing expiry
    // uses the copy's fallback text.
    val cancelling = managedCancellationSnapshot.value
    ConfirmDialog(
        show = managedCancellationConfirmOpen.value && cancelling != null,
        title = refundDecisionCopy.confirmCloseAutoRenewalTitle,
        text = refundDecisionCopy.closeAutoRenewalDescriptionTemplate.formatUpgradeRefundTemplate(
            mapOf(
                "expiry" to (cancelling?.record?.expiresAtSeconds?.let { formatSettingsUtc8DateSlash(it * 1_000) }
                    ?: refundDecisionCopy.currentPlanExpiryFallback),
            ),
        ),
        linkTitle = "",
        content = null,
        confirmText = refundDecisionCopy.continueDowngrade,
        cancelText = refundDecisionCopy.reconsider,
        onConfirm = confirm@{
            // Blocks a second submit while one is running, and a confirm that arrives after the
            // snapshot was cleared.
            if (managedCancellationSubmitting.value || cancelling == null) return@confirm
            // The request is built from current values; if it is null, nothing is sent and the
            // dialog stays open.
            val request = currentManagedCancellationRequest(
                authRepository,
                currentEnterpriseState,
                currentSubscriptionManagementRepository,
                managedCancellationSnapshot,
            ) ?: return@confirm
            // Set before the launch, so a second tap in the same frame is stopped by the guard
            // above.
            managedCancellationSubmitting.value = true
            scope.launch {
                // The effect is given the snapshot, the submitting and confirm flags, the managed
                // plan and the plan list, so it can reset them or update them when it finishes.
                ManagedSubscriptionCancellationEffect(
                    request,
                    cancelling,
                    subscriptionManagementRepository,
                    refundDecisionCopy,
                    authRepository,
                    currentEnterpriseState,
                    currentSubscriptionManagementRepository,
                    managedCancellationSnapshot,
                    managedCancellationSubmitting,
                    managedCancellationConfirmOpen,
                    managedPlan,
                    subscriptionPlans,
                ).run()
            }
        },
        onCancel = {
            managedCancellationConfirmOpen.value = false
            managedCancellationSnapshot.value = null
        },
        onDismiss = {
            managedCancellationConfirmOpen.value = false
            managedCancellationSnapshot.value = null
        },
        onLinkClick = {},
    )
    // This guide panel opens only through its flag, which the body receives, and closes by
    // clearing the flag.
    if (appStoreGuideOpen.value) {
        SubscriptionAppStoreGuidePanel(copy = refundDecisionCopy, onDismiss = { appStoreGuideOpen.value = false })
    }
}

/**
 * The refund-or-retain choice a plan still owes for the lower plan it replaced, or null when it
 * owes none. The lower plan's name comes from the plan list, else the copy's fallback name.
 */
internal fun upgradeRefundDecisionContext(
    plan: SubscriptionPlanRecord,
    plans: List<SubscriptionPlanRecord>,
    copy: UpgradeRefundDecisionCopy,
): UpgradeRefundDecisionContext? {
    // A plan without a refund candidate owes no decision, so the panel shows no refund choice.
    val candidate = plan.upgradeRefundDecisionCandidate ?: return null
    // The origin plan is found by matching subscribeId to the candidate's lowerSubscriptionId. If
    // no current plan matches, the copy's fallback name is used.
    return UpgradeRefundDecisionContext(
        source = UpgradeRefundDecisionSource.SubscriptionManagement,
        lowerSubscriptionId = candidate.lowerSubscriptionId,
        lowerPlanLevel = candidate.lowerPlanLevel,
        originPlanName = plans.firstOrNull { it.subscribeId == candidate.lowerSubscriptionId }?.planName
            ?: copy.fallbackPlanName,
        targetPlanName = plan.planName,
        remainingDays = candidate.remainingDays,
    )
}

/** The plan's status text: active with its expiry date, pending, or expired. */
internal fun SubscriptionPlanRecord.statusText(copy: UpgradeRefundDecisionCopy): String = when (status) {
    // Expired plans show a fixed text, with no date.
    SubscriptionRecordStatus.Expired -> copy.expired
    // A pending plan shows its next cycle start date when it is known, otherwise the general
    // pending text.
    SubscriptionRecordStatus.Pending -> nextCycleStartAtSeconds?.let {
        copy.pendingEffectiveOnTemplate.formatUpgradeRefundTemplate(mapOf("date" to formatSettingsUtc8DateSlash(it * 1_000)))
    } ?: copy.pendingEffective
    else -> expiresAtSeconds?.let {
        copy.expiresOnTemplate.formatUpgradeRefundTemplate(mapOf("date" to formatSettingsUtc8DateSlash(it * 1_000)))
    } ?: copy.active
}

/**
 * The current plans, one card each, with a management entry per plan; with no plan, the
 * no-subscription line and the upgrade entry.
 */
@Composable
internal fun CurrentSubscriptionPlanCards(
    plans: List<SubscriptionPlanRecord>,
    copy: UpgradeRefundDecisionCopy,
    userRole: String,
    onTrackAction: (SettingsRootClickEvent) -> Unit,
    onUpdatePlan: (SubscriptionPlanRecord) -> Unit,
    onUpgradeToProfessional: () -> Unit,
) {
    // The section label is always shown, even when there are no plans.
    Text(text = copy.currentSubscription, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
    // With no plans, the single button keeps the subscription-management label but calls the
    // upgrade handler.
    if (plans.isEmpty()) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = copy.noSubscription, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
            TextButton(onClick = onUpgradeToProfessional) { Text(copy.subscriptionManagement) }
        }
        // The early return means the plan loop below runs only for a non-empty list.
        return
    }
    plans.forEach { plan ->
        Surface(shape = RoundedCornerShape(12.dp), color = SettingsSubtleBackground, modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = plan.planName, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
                    Text(text = plan.statusText(copy), color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    // This extra line marks a plan that still owes a refund-or-retain decision.
                    if (plan.upgradeRefundDecisionCandidate != null) {
                        Text(text = copy.pendingDecision, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                }
                // The tracking event is reported before onUpdatePlan, carrying the plan's type as
                // a string, its subscription id and the caller's user role.
                TextButton(
                    onClick = {
                        onTrackAction(
                            SettingsRootClickEvent(
                                eventName = "coze_subscription_action",
                                properties = SubscriptionActionEvent(
                                    action = "click",
                                    subscriptionType = plan.planType.toString(),
                                    subscriptionId = plan.subscribeId,
                                    component = "subscription_management",
                                    componentTitle = copy.subscriptionManagement,
                                    fromEntrance = "purchase_history",
                                    userRole = userRole,
                                ).toTrackerProperties(),
                            ),
                        )
                        onUpdatePlan(plan)
                    },
                ) { Text(copy.subscriptionManagement) }
            }
        }
    }
}

/** The plan's management panel: status, purchase and next charge, and any refund choice it owes. */
@Composable
private fun PurchaseHistoryManagePanel(
    plan: SubscriptionPlanRecord,
    copy: UpgradeRefundDecisionCopy,
    decisionContext: UpgradeRefundDecisionContext?,
    onDecide: (UpgradeRefundDecisionContext, UpgradeRefundDecisionEntryAction) -> Unit,
    onCancelAutoRenewal: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    // visible is always true because the caller decides whether the panel is composed; the close
    // button and a dismiss both call onDismiss.
    CozeBasicPanel(visible = true, onCloseAction = onDismiss, title = copy.manageSubscriptionTitle, showClose = true, onDismiss = onDismiss) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = plan.planName, color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
            Text(text = "${copy.currentStatus}: ${plan.statusText(copy)}", color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
            // The purchase time and next charge rows appear only when their timestamps exist;
            // seconds are turned into milliseconds before formatting.
            plan.purchaseAtSeconds?.let {
                Text(text = "${copy.purchaseTime}: ${formatSettingsUtc8DateTime(it * 1_000)}", color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
            }
            plan.nextRenewalAtSeconds?.let {
                Text(text = "${copy.expectedNextChargeTime}: ${formatSettingsUtc8DateTime(it * 1_000)}", color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
            }
            // Both buttons pass the same context to onDecide and differ only in the action.
            if (decisionContext != null) {
                Text(text = copy.pendingDecision, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
                TextButton(onClick = { onDecide(decisionContext, UpgradeRefundDecisionEntryAction.Retain) }) {
                    Text(copy.retainRemainingBenefits)
                }
                TextButton(onClick = { onDecide(decisionContext, UpgradeRefundDecisionEntryAction.RequestRefund) }) {
                    Text(copy.requestRefund)
                }
            }
            // The cancel entry appears only when the caller supplied a handler.
            if (onCancelAutoRenewal != null) {
                TextButton(onClick = onCancelAutoRenewal) { Text(copy.cancelAutoRenewal) }
            }
        }
    }
}

/**
 * The active tab's records: loading, failure, empty or the orders with a load-more entry. The
 * order kind decides how much of each order shows (see [PurchaseOrderPresentationPolicy]).
 */
@Composable
internal fun PurchaseHistoryContent(
    state: PurchaseHistoryTabState,
    orderKind: PurchaseOrderKind,
    onLoadMore: () -> Unit,
) {
    // The tab state is reduced to one of four presentation states, and only that one branch is
    // drawn.
    when (state.presentationState()) {
        PurchaseHistoryPresentationState.InitialLoading -> Column(modifier = Modifier.testTag(PurchaseHistoryTestTags.InitialLoading)) {
            // The test tag is set only on the initial-loading branch.
            SettingsEmptyState(icon = CozeIcons.refreshCcw, title = "加载中", message = "正在读取购买记录")
        }
        PurchaseHistoryPresentationState.Error -> {
            SettingsEmptyState(icon = CozeIcons.circleAlert, title = "加载失败", message = state.errorText.orEmpty())
            // Retry uses the same onLoadMore callback as loading the next page.
            TextButton(onClick = onLoadMore) { Text("重试") }
        }
        PurchaseHistoryPresentationState.Empty ->
            SettingsEmptyState(icon = CozeIcons.circleAlert, title = "暂无购买记录", message = "")
        PurchaseHistoryPresentationState.Content -> {
            // Example: a storage expansion tab gets the compact storage policy, points and team
            // resource points get the compact policy, and every other kind gets the rich policy.
            val policy = when (orderKind) {
                PurchaseOrderKind.StorageExpansion -> PurchaseOrderPresentationPolicy.CompactStorageExpansion
                PurchaseOrderKind.Points, PurchaseOrderKind.TeamPlanResourcePoint -> PurchaseOrderPresentationPolicy.Compact
                else -> PurchaseOrderPresentationPolicy.Rich
            }
            // A Content state with no page draws no rows but still reaches the footer below.
            state.page?.orders.orEmpty().forEach { order ->
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(text = order.productName, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
                        Text(text = order.amountText, color = SettingsSecondaryText, style = CozeTokens.Typography.sm14)
                    }
                    // Each optional line needs its policy flag and a non-blank value, so an order
                    // with an empty description shows no description line, even under the rich
                    // policy.
                    if (policy.showProductDescription && order.productDesc.isNotBlank()) {
                        Text(text = order.productDesc, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                    if (policy.showUnavailableTag && !order.isProductValid) {
                        Text(text = "已失效", color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                    if (policy.showDuration && order.durationText.isNotBlank()) {
                        Text(text = order.durationText, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                    // The purchase time is always shown, in seconds resolution, after turning
                    // seconds into milliseconds.
                    Text(
                        text = formatSettingsUtc8DateTimeWithSeconds(order.purchaseTimestampSeconds * 1_000),
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                    if (policy.showPayChannel && order.payChannelName.isNotBlank()) {
                        Text(text = order.payChannelName, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                    if (policy.showOrderId && order.orderId.isNotBlank()) {
                        Text(text = order.orderId, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                }
            }
            when {
                // Checked in order: a running load hides any error and the more button, an error
                // with retry comes next, and with no further pages nothing is shown.
                state.loadingMore -> Text(text = "加载中", color = SettingsTertiaryText, style = CozeTokens.Typography.sm14)
                state.loadMoreErrorText != null -> Row {
                    Text(text = state.loadMoreErrorText, color = SettingsTertiaryText, style = CozeTokens.Typography.sm14)
                    TextButton(onClick = onLoadMore) { Text("重试") }
                }
                state.page?.hasMore == true -> TextButton(onClick = onLoadMore) { Text("加载更多") }
            }
        }
    }
}
