/*
 * Shows the points screen and connects it to a store and to host callbacks. PointsV35Screen builds
 * a PointsV35Store from the repository and an initial state, wraps it in a FeatureStoreOwner that
 * is disposed with the composition, and collects its state. It routes store and top-up effects,
 * opens the top-up flow once on launch when asked, and tracks one frozen-credit restore at a time
 * in local state. PointsV35Content draws the header, the paged list and an acquisition detail
 * panel, and asks for the next page when the list nears its end. PointsV35Header holds the back
 * button, the title and the optional scope toggle.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

// The store is keyed without the user level, so a level change does not recreate it.
fun PointsV35AccountContext.pointsV35StoreAccountKey(): PointsV35AccountContext =
    copy(userLevel = 0)

/**
 * Stateful entry point. The store lives as long as the account key, launch params, time zone,
 * repository and transition observer stay the same. Restore progress and the auto top-up flag live
 * in composition state keyed by account and launch session.
 */
@Composable
fun PointsV35Screen(
    repository: PointsV35Repository,
    account: PointsV35AccountContext,
    currentTimeMillisProvider: () -> Long,
    launchParams: PointsV35LaunchParams = PointsV35LaunchParams(),
    topUpState: PointsV35TopUpState,
    topUpEffects: Flow<PointsV35TopUpEffect>? = null,
    onBack: () -> Unit,
    onOpenTopUp: (PointsV35TopUpRequest) -> Unit,
    onOpenUpgrade: () -> Unit,
    onOpenUsageDetail: (PointsV35UsageDetailLaunchParams) -> Unit,
    frozenCreditRestoreCoordinator: FrozenCreditRestoreCoordinator? = null,
    launchFrozenCreditRestore: (FrozenCreditRestoreRequest) -> String = { "" },
    frozenCreditRestoreResults: Flow<FrozenCreditRestoreResult>? = null,
    frozenCreditRestorePendingRequest: FrozenCreditRestorePendingRequest? = null,
    onFrozenCreditRestoreResultConsumed: (FrozenCreditRestoreResult) -> Unit = {},
    onFrozenCreditRestoreUnavailable: (FrozenCreditRestoreUnavailableReason) -> Unit = {},
    launchSessionKey: String = "",
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    technicalReporter: PointsV35TechnicalReporter = PointsV35TechnicalReporter.None,
) {
    // This scope is cancelled when the screen leaves composition, so the store and any restore
    // resolution launched in it stop with the screen.
    val scope = rememberCoroutineScope()
    val timeZone = rememberPointsUsageTimeZone(defaultPointsUsageTimeZoneProvider)
    val accountKey = account.pointsV35StoreAccountKey()
    // Built from the full account, but rebuilt only when the level-free key changes. For example,
    // a level change from 2 to 3 keeps the old initial state and the old store, which is why the
    // live level is passed separately as overviewUserLevel.
    val initialState = remember(accountKey, launchParams, timeZone) {
        createPointsV35InitialState(
            account,
            launchParams,
            defaultCustomUsageRange(currentTimeMillisProvider, timeZone),
        )
    }
    val currentReporter = rememberUpdatedState(technicalReporter)
    // Created once, so the store never holds a stale reporter. Each report reads the latest
    // technicalReporter through rememberUpdatedState, and changing the reporter does not rebuild
    // the store.
    val storeReporter = remember {
        PointsV35TechnicalReporter { failure ->
            currentReporter.value.report(failure)
        }
    }
    // A change to initialState, and so to the time zone, creates a new store. This keeps the
    // captured { timeZone } lambda and the time provider in step with the store that uses them.
    val storeOwner = remember(repository, initialState, transitionObserver) {
        FeatureStoreOwner(
            PointsV35Store(
                scope,
                repository,
                initialState,
                currentTimeMillisProvider,
                { timeZone },
                transitionObserver,
                storeReporter,
            )
        )
    }
    // Disposes the previous owner when a new one replaces it, and the current one when the screen
    // leaves composition.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.dispose() }
    }
    val state by storeOwner.store.state.collectAsState()
    // Saveable, so the flag survives recreation and the top-up is not opened twice. Any change of
    // account ids, task id or session key resets it to false.
    var autoTopUpConsumed by rememberSaveable(
        account.userId,
        account.organizationId,
        account.enterpriseId,
        launchParams.taskId,
        launchSessionKey,
    ) { mutableStateOf(false) }
    // Restore progress starts from the pending request and resets per account and session.
    var restoringLevel by remember(account.userId, account.organizationId, account.enterpriseId, launchSessionKey) {
        mutableStateOf(frozenCreditRestorePendingRequest?.targetLevel)
    }
    var restoringCreditId by remember(account.userId, account.organizationId, account.enterpriseId, launchSessionKey) {
        mutableStateOf(frozenCreditRestorePendingRequest?.creditId)
    }
    var restoringRequestToken by remember(account.userId, account.organizationId, account.enterpriseId, launchSessionKey) {
        mutableStateOf(frozenCreditRestorePendingRequest?.requestToken)
    }

    // Only OpenUsageDetail is handled here and other store effects are dropped. Collection
    // restarts when the store or the callback changes.
    LaunchedEffect(storeOwner, onOpenUsageDetail) {
        storeOwner.store.effects.collect { effect ->
            if (effect is PointsV35Effect.OpenUsageDetail) {
                onOpenUsageDetail(effect.params)
            }
        }
    }

    // Top-up effects go back into the store. A null flow means nothing is collected.
    LaunchedEffect(storeOwner, topUpEffects) {
        topUpEffects?.collect(PointsV35TopUpEffectCollector(storeOwner))
    }

    // Every result clears all restore progress without comparing it to restoringRequestToken, and
    // only then reports it as consumed. A new pending request restarts collection.
    LaunchedEffect(storeOwner, frozenCreditRestoreResults, frozenCreditRestorePendingRequest) {
        frozenCreditRestoreResults?.collect { result ->
            restoringRequestToken = null
            restoringCreditId = null
            restoringLevel = null
            onFrozenCreditRestoreResultConsumed(result)
        }
    }

    // resolved and canBuyPoints are keys so the check runs again once the top-up state settles.
    // The flag is read inside rather than keyed.
    LaunchedEffect(
        launchParams.openTopUp,
        launchParams.taskId,
        account.userId,
        account.organizationId,
        account.enterpriseId,
        topUpState.resolved,
        topUpState.canBuyPoints,
        launchSessionKey,
    ) {
        // Only root users opening with openTopUp qualify, and only until the flag is set.
        if (
            launchParams.openTopUp &&
            account.isRootUser &&
            !autoTopUpConsumed
        ) {
            val request = pointsV35AutoTopUpRequest(account, topUpState, launchParams.taskId)
            // A null request leaves the flag false, so a later rerun of this effect can still open
            // the top-up.
            if (request != null) {
                onOpenTopUp(request)
                // Set only after opening, so the automatic top-up fires at most once per key set.
                autoTopUpConsumed = true
            }
        }
    }

    val store = storeOwner.store
    // The overview level comes from the live account and not from the store state, because the
    // store is kept across level changes.
    PointsV35Content(
        state = state,
        currentTimeMillisProvider = currentTimeMillisProvider,
        timeZone = timeZone,
        topUpState = topUpState,
        overviewUserLevel = account.userLevel,
        onBack = onBack,
        onIntent = store::dispatch,
        onTopUp = { action ->
            when (action) {
                // These three actions become a global top-up request. A null request opens
                // nothing.
                PointsV35TopUpAction.GlobalPersonal,
                PointsV35TopUpAction.GlobalTeam,
                PointsV35TopUpAction.EnterprisePanel -> {
                    val request = action.toGlobalTopUpRequest(account.enterpriseId, launchParams.taskId)
                    if (request != null) {
                        onOpenTopUp(request)
                    }
                }
                PointsV35TopUpAction.Upgrade -> onOpenUpgrade()
                // Hidden actions do nothing.
                PointsV35TopUpAction.Hidden -> Unit
            }
        },
        onOpenUsageDetail = onOpenUsageDetail,
        frozenCreditRestoreEnabled = frozenCreditRestoreCoordinator != null,
        restoringLevel = restoringLevel,
        onRestoreFrozenCredit = { item ->
            val coordinator = frozenCreditRestoreCoordinator
            if (coordinator != null) {
                // Items with no minAvailableUserLevel cannot be restored and are ignored.
                val targetLevel = item.minAvailableUserLevel
                // Only one restore runs at a time.
                if (targetLevel != null && restoringLevel == null) {
                    // Progress is set before the coroutine starts, so a second tap during resolve
                    // hits the restoringLevel check and is rejected. The credit id falls back to
                    // the item key.
                    restoringLevel = targetLevel
                    restoringCreditId = item.id ?: item.key
                    scope.launch {
                        when (val preparation = coordinator.resolve(item)) {
                            is FrozenCreditRestoreResolution.Ready -> {
                                // Progress stays set after launch and is cleared only when a
                                // result arrives on frozenCreditRestoreResults.
                                restoringRequestToken = launchFrozenCreditRestore(preparation.request)
                            }
                            is FrozenCreditRestoreResolution.Unavailable -> {
                                // Clears all three fields so the user can start another restore,
                                // then tells the host why.
                                restoringLevel = null
                                restoringCreditId = null
                                restoringRequestToken = null
                                onFrozenCreditRestoreUnavailable(preparation.reason)
                            }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Stateless renderer: it shows the given state and turns interactions into intents or callbacks.
 * overviewUserLevel defaults to the level in the state.
 */
@Composable
fun PointsV35Content(
    state: PointsV35UiState,
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone,
    topUpState: PointsV35TopUpState,
    overviewUserLevel: Int = state.account.userLevel,
    onBack: () -> Unit,
    onIntent: (PointsV35Intent) -> Unit,
    onTopUp: (PointsV35TopUpAction) -> Unit,
    onOpenUsageDetail: (PointsV35UsageDetailLaunchParams) -> Unit,
    frozenCreditRestoreEnabled: Boolean = false,
    restoringLevel: Int? = null,
    onRestoreFrozenCredit: (PointsV35AcquisitionItem) -> Unit = {},
) {
    val listState = rememberLazyListState()
    // The remember keys rebuild the derived state when these parts of the state change, so its
    // closure reads current values. Scrolling alone re-evaluates it through layoutInfo.
    val shouldLoadMore by remember(state.activeTab, state.entityUsage, state.adminUsage, state.acquisitions) {
        derivedStateOf {
            // Example: with 20 items and last visible index 17, 17 >= 20 - 3 holds, so the next
            // page is requested.
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val totalItems = listState.layoutInfo.totalItemsCount
            // Picks the list behind the current view. In enterprise scope, non-project dimensions
            // use admin usage and the project dimension uses entity usage. Outside enterprise
            // scope, the acquisition tab uses acquisitions and other tabs use entity usage. A list
            // already loading more counts as having nothing more.
            val currentTabHasMore = if (
                state.usageScope == PointsV35UsageScope.Enterprise &&
                state.usageDimension != PointsV35UsageDimension.Project
            ) {
                state.adminUsage.hasMore && !state.adminUsage.loadingMore
            } else if (state.usageScope == PointsV35UsageScope.Enterprise) {
                state.entityUsage.hasMore && !state.entityUsage.loadingMore
            } else if (state.activeTab == PointsV35Tab.Acquisition) {
                state.acquisitions.hasMore && !state.acquisitions.loadingMore
            } else {
                state.entityUsage.hasMore && !state.entityUsage.loadingMore
            }
            // Load the next page once the last three items come into view.
            currentTabHasMore &&
                totalItems > 0 &&
                lastVisibleIndex >= totalItems - 3
        }
    }
    // Keyed on the boolean, so LoadMore is sent once per false-to-true change. While loadingMore
    // is true the value drops to false, and it rises again if the end is still visible after the
    // page loads.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onIntent(PointsV35Intent.LoadMore)
    }

    // The Scaffold background is transparent so the page background shows through.
    PointsV35PageBackground {
        Scaffold(
            modifier = Modifier.testTag("points-v35-root"),
            topBar = { PointsV35Header(state, onBack, onIntent) },
            backgroundColor = Color.Transparent,
        ) { padding ->
            PointsV35MainListSlot(
                listState,
                state,
                topUpState,
                overviewUserLevel,
                onTopUp,
                onIntent,
                currentTimeMillisProvider,
                timeZone,
                onOpenUsageDetail,
                frozenCreditRestoreEnabled,
                restoringLevel,
                onRestoreFrozenCredit,
            ).invoke(padding)
        }
    }
    // Drawn after the Scaffold so the panel sits above the list. The status label is the option
    // matching the item's status as a filter, or "-" when meta is missing or nothing matches.
    // Dismissing clears the selection.
    val selectedAcquisition = state.selectedAcquisition
    if (selectedAcquisition != null) {
        val statusLabel = state.acquisitionMeta?.statusOptions
            ?.firstOrNull { option -> option.status == selectedAcquisition.status.toFilter() }
            ?.label
            ?: "-"
        PointsV35AcquisitionDetailPanel(
            selectedAcquisition,
            statusLabel,
            currentTimeMillisProvider,
            timeZone,
        ) { onIntent(PointsV35Intent.SelectAcquisition(null)) }
    }
}

@Composable
internal fun PointsV35Header(
    state: PointsV35UiState,
    onBack: () -> Unit,
    onIntent: (PointsV35Intent) -> Unit,
) {
    // A 44dp bar placed below the status bar inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsPadding()
            .height(44.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
    ) {
        // The tap target is 44dp while the icon is 24dp, so the whole box reacts to back taps.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(44.dp)
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.CenterStart,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier
                    .size(24.dp)
                    .testTag("points-v35-back-icon"),
                tint = PointsPrimaryText,
            )
        }
        Text(
            text = "我的积分",
            modifier = Modifier.align(Alignment.Center),
            color = PointsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            textAlign = TextAlign.Center,
        )
        // Shown only when permitted. The label depends on the account and the current scope, and a
        // tap asks the store to switch scope.
        if (state.permissions.showUsageScopeToggle) {
            val toggleLabel = state.account.scopeToggleLabel(state.usageScope)
            Text(
                text = toggleLabel,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .testTag("points-v35-usage-scope")
                    .cozeClickable { onIntent(PointsV35Intent.ToggleUsageScope) },
                color = PointsPrimaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}
