/*
 * Hosts the meeting workbench. It builds a ListeningWorkbenchStore over a default actor that wraps
 * the history, agent, minute and commerce repositories, and renders the store's state as a lazy
 * list. User actions go to the store as intents through dispatch. One-off results return on
 * store.effects and become toasts, a start request, or local sheet state. The sheets and dialogs
 * are local vars keyed on the store, so a rebuilt store starts with all of them closed. Paging
 * follows the list's scroll position.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The "listening/workbench" page: the meeting history of [ListeningWorkbenchStore] under the hero
 * and the sticky start, voiceprint and filter controls, with the agent choice, filter, quota,
 * record action and download sheets. Starting resolves the agent first: one agent opens the start
 * request at once, several open the choice. A new historyRefreshRevision (the session changed the
 * history) refreshes the list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ListeningWorkbenchRouteContent(
    workbenchAgentRepository: ListeningWorkbenchAgentRepository,
    historyRepository: ListeningHistoryRepository,
    minuteRepository: ListeningMinuteRepository,
    downloadRepository: ListeningMinuteDownloadRepository,
    commerceRepository: ListeningCommerceRepository,
    onOpenStartRequest: (ListeningStartRequest) -> Unit,
    onOpenVoiceprintSettings: () -> Unit,
    onOpenMinuteRoute: (ListeningHistoryRecord) -> Unit,
    onOpenTransferList: () -> Unit,
    onOpenUpgradeSubscription: () -> Unit,
    onOpenPurchasePoints: () -> Unit,
    onBack: () -> Unit,
    historyRefreshRevision: Int = 0,
    reporter: ListeningTelemetryReporter = NoopListeningTelemetryReporter,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    currentGeneration: () -> Long = { 0L },
) {
    val scope = rememberCoroutineScope()
    // downloadRepository is not a key because it goes straight to the download sheet.
    // currentGeneration is captured when the store is built, so swapping the lambda alone keeps
    // the old one.
    val store = remember(historyRepository, workbenchAgentRepository, minuteRepository, commerceRepository, actionExecution, transitionObserver) {
        ListeningWorkbenchStore(
            scope = scope,
            actor = DefaultListeningWorkbenchActor(
                historyRepository = historyRepository,
                agentRepository = workbenchAgentRepository,
                minuteRepository = minuteRepository,
                commerceRepository = commerceRepository,
            ),
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
            accountGenerationProvider = currentGeneration,
        )
    }
    // Closes the store when the page leaves, and also when new keys replace it.
    DisposableEffect(store) { onDispose { store.close() } }
    val state by store.state.collectAsState()
    var choiceAgents by remember(store) { mutableStateOf<List<ListeningWorkbenchAgent>?>(null) }
    var filterVisible by remember(store) { mutableStateOf(false) }
    var quotaVisible by remember(store) { mutableStateOf(false) }
    var actionRecord by remember(store) { mutableStateOf<ListeningHistoryRecord?>(null) }
    // Holds the loaded minute together with its agent name. A non-null value opens the download
    // sheet.
    var downloadMinute by remember(store) { mutableStateOf<Pair<ListeningMinute, String>?>(null) }
    // The effect collector runs for the store's whole lifetime, so it reaches the newest
    // onOpenStartRequest through this holder.
    val currentOnOpenStartRequest by rememberUpdatedState(onOpenStartRequest)
    // Turns the chosen agent into a start request tagged with the Workbench source. The effect
    // handler and the choice sheet both start through this.
    val startAgent = { agent: ListeningWorkbenchAgent ->
        currentOnOpenStartRequest(
            ListeningStartRequest(
                clawId = agent.agent.clawId,
                clawName = agent.agent.name,
                clawAvatarUrl = agent.agent.avatarUrl,
                source = ListeningEntrySource.Workbench,
            ),
        )
    }
    LaunchedEffect(store) {
        // Start resolution branches three ways: Start opens the request at once, Choose stores the
        // agents and so opens the selection sheet, and Unavailable shows its message as a toast.
        store.effects.collect { effect ->
            when (effect) {
                is ListeningWorkbenchEffect.ShowMessage -> CozeToastManager.showText(effect.message)
                is ListeningWorkbenchEffect.StartResolved -> when (val decision = effect.decision) {
                    is ListeningWorkbenchStartDecision.Start -> startAgent(decision.agent)
                    is ListeningWorkbenchStartDecision.Choose -> choiceAgents = decision.agents
                    is ListeningWorkbenchStartDecision.Unavailable -> CozeToastManager.showText(decision.message)
                }
                is ListeningWorkbenchEffect.MinuteLoaded -> downloadMinute = effect.minute to effect.agentName
                ListeningWorkbenchEffect.DeleteSucceeded -> CozeToastManager.showText("已删除")
            }
        }
    }
    // The first value is the one the store was built with; only later revisions refresh.
    var seenRevision by remember(store) { mutableStateOf(historyRefreshRevision) }
    // Revisions go through this effect, so it runs again on every new revision. For example, when
    // the revision moves from 0 to 1, seenRevision is 0, so it becomes 1 and one Refresh is
    // dispatched.
    LaunchedEffect(store, historyRefreshRevision) {
        if (historyRefreshRevision != seenRevision) {
            seenRevision = historyRefreshRevision
            store.dispatch(ListeningWorkbenchIntent.Refresh)
        }
    }
    val listState = rememberLazyListState()
    val records = state.visibleRecords()
    // derivedStateOf reads layoutInfo on scroll but notifies readers only when the boolean flips,
    // so scrolling does not recompose the page frame by frame.
    val shouldLoadMore by remember(store) {
        derivedStateOf {
            // The count includes the hero, the controls and any status item. With 20 items and the
            // last visible index at 18, the check 18 >= 18 holds. Before layout, 0 >= -2 also
            // holds, so paging then depends on the cursor alone.
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= listState.layoutInfo.totalItemsCount - 2
        }
    }
    // This reruns when the flag or the cursor changes. A null cursor means there are no more
    // pages, and loadingMore stops duplicate requests while a page is loading. A new cursor near
    // the end fetches the next page.
    LaunchedEffect(shouldLoadMore, state.nextCursor) {
        if (shouldLoadMore && state.nextCursor != null && !state.loadingMore) {
            store.dispatch(ListeningWorkbenchIntent.LoadMore)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(12)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Box(Modifier.clickable(onClick = onBack)) { listeningWorkbenchBackIcon() }
            Box(
                Modifier.clickable {
                    // The sheet opens and the quota load starts on the same tap. The sheet then
                    // reflects quotaLoading, the snapshot or the error from the store's state.
                    quotaVisible = true
                    store.dispatch(ListeningWorkbenchIntent.LoadQuota())
                },
            ) { listeningQuotaIcon() }
        }
        LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The hero is item 0. compactTitleVisible turns true once it scrolls out of view.
            item(key = "hero") { ListeningWorkbenchHero() }
            stickyHeader(key = "controls") {
                // Selected agents are taken from filterAgents, so a selected id with no matching
                // filter agent is not shown. The filter counts as active when any agent is
                // selected or the sort is not Newest. Resolving agents disables the controls.
                ListeningWorkbenchStickyControls(
                    selectedAgents = state.filterAgents().filter { it.clawId in state.selectedAgentIds },
                    disabled = state.resolvingAgents,
                    compactTitleVisible = listState.firstVisibleItemIndex > 0,
                    filterActive = state.selectedAgentIds.isNotEmpty() || state.sort != ListeningWorkbenchSort.Newest,
                    onStart = { store.dispatch(ListeningWorkbenchIntent.ResolveStart) },
                    onOpenVoiceprints = onOpenVoiceprintSettings,
                    onOpenFilter = { filterVisible = true },
                    stickyBackgroundOffset = 0.dp,
                )
            }
            when {
                // The checks run in a fixed order: loading, then error, then empty. With no
                // records, loading set and an error present, the loading row is shown. Once
                // records exist they are listed whatever the loading or error flags say.
                records.isEmpty() && state.loading -> item(key = "loading") { ListeningHistoryLoading() }
                records.isEmpty() && state.errorMessage != null -> item(key = "error") {
                    ListeningHistoryError(state.errorMessage.orEmpty()) {
                        store.dispatch(ListeningWorkbenchIntent.Retry)
                    }
                }
                // Records are keyed by recordId, and LazyColumn rejects duplicate keys, so ids
                // must be unique within the visible list.
                records.isEmpty() -> item(key = "empty") { ListeningHistoryEmpty() }
                else -> items(records, key = { it.recordId }) { record ->
                    ListeningHistoryRow(
                        record = record,
                        onClick = { onOpenMinuteRoute(record) },
                        onActionClick = { actionRecord = record },
                    )
                }
            }
        }
    }

    // The sheet is cleared before the agent starts, so a start request never opens on top of it.
    choiceAgents?.let { agents ->
        ListeningAgentSelectionSheet(
            agents = agents,
            onSelect = { agent ->
                choiceAgents = null
                startAgent(agent)
            },
            onDismiss = { choiceAgents = null },
        )
    }
    if (filterVisible) {
        // Apply closes the sheet and then sends the chosen agent ids and sort to the store in one
        // UpdateFilter.
        ListeningHistoryFilterSheet(
            agents = state.filterAgents(),
            selectedAgentIds = state.selectedAgentIds,
            sort = state.sort,
            onApply = { agentIds, sort ->
                filterVisible = false
                store.dispatch(ListeningWorkbenchIntent.UpdateFilter(agentIds, sort))
            },
            onDismiss = { filterVisible = false },
        )
    }
    if (quotaVisible) {
        // Dismissing only hides the sheet; the quota data stays in the store's state.
        ListeningWorkbenchQuotaSheet(
            quotaLoading = state.quotaLoading,
            snapshot = state.quotaSnapshot,
            quotaError = state.quotaErrorMessage,
            onUpgrade = onOpenUpgradeSubscription,
            onPurchasePoints = onOpenPurchasePoints,
            onDismiss = { quotaVisible = false },
        )
    }
    // Download is disabled while any minute is loading, and delete is disabled while any deletion
    // is running, whatever record is involved. Each button hides the dialog before it acts.
    actionRecord?.let { record ->
        CozeAlert(
            visible = true,
            onDismiss = { actionRecord = null },
            title = record.title,
            buttons = listOf(
                AlertButton("下载", AlertButtonRole.Confirm, enabled = state.loadingMinuteRecordId == null) {
                    actionRecord = null
                    // When the load finishes, the store emits MinuteLoaded, and the effect handler
                    // opens the download sheet with that minute.
                    store.dispatch(ListeningWorkbenchIntent.LoadMinute(record))
                },
                AlertButton("删除", AlertButtonRole.Destructive, enabled = state.deletingRecordId == null) {
                    actionRecord = null
                    // On success the store emits DeleteSucceeded, which the effect handler shows
                    // as a toast.
                    store.dispatch(ListeningWorkbenchIntent.DeleteRecord(record.recordId))
                },
                AlertButton("取消", AlertButtonRole.Cancel) { actionRecord = null },
            ),
        )
    }
    // The download sheet uses downloadRepository and actionExecution directly. Closing it only
    // clears the local pair.
    downloadMinute?.let { (minute, agentName) ->
        ListeningMinuteDownloadSheet(
            minute = minute,
            agentName = agentName,
            repository = downloadRepository,
            onDismiss = { downloadMinute = null },
            onOpenTransferList = onOpenTransferList,
            actionContract = actionExecution,
            transitionObserver = transitionObserver,
        )
    }
}
