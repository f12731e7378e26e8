/*
 * Builds the minute page from a load store and a share store, both created in the composition's
 * coroutine scope and rebuilt when their inputs change. The minute store is keyed on repository,
 * args and account generation. The share store is keyed on the minute store and reads the minute
 * from it lazily. Both are disposed through DisposableEffect when replaced or when the page
 * leaves. The page shows a skeleton, an error or the loaded content. Share panels, the download
 * sheet and the speed panel are layered after the main column and shown by local flags or share
 * state.
 */
package com.elroren.feature.listening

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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteLoadRequest
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The "listening/minute" page: one meeting's minute loaded through [ListeningMinuteStore], its
 * audio, and the summary, to-do and transcript tabs. Share and the to-dos' agent and calendar
 * hand-offs go through [ListeningMinuteShareStore]; download opens the minute's download sheet.
 * The conversation button (and, right after this meeting ended, the prompt above the tabs) calls
 * navigateToConversation with the minute and its agent id.
 */
@Composable
fun ListeningMinuteRouteContent(
    args: ListeningMinuteRouteArgs,
    minuteRepository: ListeningMinuteRepository,
    shareRepository: ListeningMinuteShareRepository,
    downloadRepository: ListeningMinuteDownloadRepository,
    markdownRenderer: CozeMarkdownRenderer,
    afterMeetingPrompt: ListeningMeeting? = null,
    navigateToConversation: (ListeningMinute, String?) -> Unit,
    onOpenTransferList: () -> Unit,
    onMarkdownDestinationClick: (String) -> Unit,
    onBack: () -> Unit,
    currentTimeMillis: () -> Long,
    reporter: ListeningTelemetryReporter = NoopListeningTelemetryReporter,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    currentGeneration: () -> Long = { 0L },
) {
    // Launches in this scope are cancelled when the page leaves composition, which bounds the
    // stores' work to the page's lifetime.
    val scope = rememberCoroutineScope()
    // A new account generation loads the minute again for the account now signed in.
    val generation = currentGeneration()
    // Any key change builds a new store, and the DisposableEffect below disposes the old one. The
    // after-meeting meeting is seeded into the request only when it belongs to this meeting.
    val store = remember(minuteRepository, args, generation) {
        ListeningMinuteStore(
            scope = scope,
            repository = minuteRepository,
            request = ListeningMinuteLoadRequest(
                minuteId = args.minuteId,
                meetingId = args.meetingId,
                accountId = args.accountId,
                carrierSessionId = args.carrierSessionId,
                sourceMessageId = args.sourceMessageId,
                audioUrl = args.audioUrl,
                audioDurationMillis = args.audioDurationMillis,
                seedMeeting = afterMeetingPrompt?.takeIf { it.meetingId == args.meetingId },
            ),
            currentTimeMillis = currentTimeMillis,
            telemetryReporter = reporter,
        )
    }
    // The result runs its disposal when store is replaced or the page leaves.
    DisposableEffect(store) { ListeningMinuteStoreDisposer(store) }
    val uiState by store.state.collectAsState()
    val minute = uiState.minute
    // The minute is read from store.state at the moment of each share call, not captured here, so
    // shares use the latest loaded minute.
    val shareStore = remember(shareRepository, store) {
        ListeningMinuteShareStore(scope, shareRepository) { store.state.value.minute }
    }
    DisposableEffect(shareStore) { ListeningMinuteShareStoreDisposer(shareStore) }
    // Effects are collected only while this share store is current; a new store restarts
    // collection.
    LaunchedEffect(shareStore) { shareStore.effects.collect(ListeningMinuteShareEffectToast) }
    val shareState by shareStore.state.collectAsState()
    // Tab, download and speed flags reset when args change, but survive a new account generation.
    var selectedTab by remember(args) { mutableStateOf(ListeningMinuteTab.Summary) }
    var downloadVisible by remember(args) { mutableStateOf(false) }
    var speedPanelVisible by remember(args) { mutableStateOf(false) }
    // The controller may be absent: audio still gets it, but the speed panel below is then never
    // composed.
    val playbackController = LocalListeningPlaybackController.current
    val agentName = args.agentName.orEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(10)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        ) {
            Box(Modifier.clickable(onClick = onBack)) { listeningWorkbenchBackIcon() }
            // Before the minute loads, the title shows the agent name from args, or an empty
            // string when that is null.
            Text(
                minute?.title ?: agentName,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Header actions appear only once a minute exists, because each one needs it.
            if (minute != null) {
                MinuteHeaderAction("对话") { navigateToConversation(minute, minute.agentId) }
                MinuteHeaderAction("分享") { shareStore.open(ListeningMinuteSharePurpose.Share) }
                MinuteHeaderAction("下载") { downloadVisible = true }
            }
        }
        when {
            // The skeleton shows only while loading with no minute; a reload after a minute exists
            // keeps showing that minute.
            minute == null && uiState.loading -> PageLoadingSkeleton(
                PageLoadingSkeletonLayout.Profile,
                Modifier.fillMaxSize(),
                "会议纪要加载中",
            )
            // The error page appears whenever there is no minute and no load in progress, with a
            // generic message if the store gives none. Retry calls store.load again.
            minute == null -> ListeningMinuteSectionError(
                message = uiState.errorMessage ?: "会议纪要加载失败",
                onRetry = store::load,
                modifier = Modifier.fillMaxSize(),
            )
            else -> {
                ListeningMinuteAudio(
                    minute = minute,
                    controller = playbackController,
                    onOpenSpeedPanel = { speedPanelVisible = true },
                )
                // The after-meeting prompt appears only when its meeting id equals the loaded
                // minute's meeting id.
                if (afterMeetingPrompt?.meetingId == minute.meetingId) {
                    Text(
                        "会议已结束，可前往 Agent 会话继续处理",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { navigateToConversation(minute, minute.agentId) }
                            .padding(CozeTokens.Spacing.app(16)),
                        color = CozeTheme.colorScheme.text2,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                Row(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(16)),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                ) {
                    // Tabs follow the enum's declared order; the selected one is drawn in text1
                    // and the others in text3.
                    ListeningMinuteTab.entries.forEach { tab ->
                        Text(
                            tab.title,
                            modifier = Modifier
                                .clickable { selectedTab = tab }
                                .padding(vertical = CozeTokens.Spacing.app(8)),
                            color = if (tab == selectedTab) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.base16,
                        )
                    }
                }
                // Given weight 1, the tab content takes all height left below the tabs.
                ListeningMinuteTabContent(
                    minute = minute,
                    tab = selectedTab,
                    markdownRenderer = markdownRenderer,
                    onMarkdownDestinationClick = onMarkdownDestinationClick,
                    shareStore = shareStore,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
    // These are composed after the column, so they draw above the page. Their visibility comes
    // from shareState.
    ListeningMinuteSharePanels(state = shareState, store = shareStore)
    // The sheet needs a minute; dismissing it clears the flag, and a later tap on the download
    // action opens a fresh sheet.
    if (downloadVisible && minute != null) {
        ListeningMinuteDownloadSheet(
            minute = minute,
            agentName = agentName,
            repository = downloadRepository,
            onDismiss = { downloadVisible = false },
            onOpenTransferList = onOpenTransferList,
            actionContract = actionExecution,
            transitionObserver = transitionObserver,
            nowMs = currentTimeMillis,
        )
    }
    // Choosing a speed applies it to the controller and then closes the panel.
    if (playbackController != null) {
        ListeningPlaybackSpeedPanel(
            visible = speedPanelVisible,
            selectedSpeed = playbackController.playbackSpeed,
            onDismiss = { speedPanelVisible = false },
            onSelect = { speed ->
                playbackController.setPlaybackSpeed(speed)
                speedPanelVisible = false
            },
        )
    }
}

/**
 * A small text button used for the conversation, share and download actions in the header.
 */
@Composable
private fun MinuteHeaderAction(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.clickable(onClick = onClick).padding(CozeTokens.Spacing.app(4)),
        color = CozeTheme.colorScheme.text2,
        style = CozeTokens.Typography.sm14,
    )
}

/**
 * Each tab keeps its own scroll state, created inside its branch, so switching tabs recreates that
 * state.
 */
@Composable
private fun ListeningMinuteTabContent(
    minute: ListeningMinute,
    tab: ListeningMinuteTab,
    markdownRenderer: CozeMarkdownRenderer,
    onMarkdownDestinationClick: (String) -> Unit,
    shareStore: ListeningMinuteShareStore,
    modifier: Modifier,
) {
    when (tab) {
        ListeningMinuteTab.Summary -> Column(modifier.verticalScroll(rememberScrollState())) {
            val summaryError = minute.summaryErrorMessage
            // A summary error message replaces the whole summary section.
            if (summaryError != null) {
                ListeningMinuteEmptyState(text = summaryError)
            } else {
                ListeningSummarySection(
                    minute = minute,
                    markdownRenderer = markdownRenderer,
                    onOpenSummaryLink = onMarkdownDestinationClick,
                )
            }
        }
        // Each to-do can open the share store for either the to-do or the calendar purpose,
        // passing the to-do's content as the action preview.
        ListeningMinuteTab.Todo -> Column(modifier.verticalScroll(rememberScrollState())) {
            if (minute.todos.isEmpty()) {
                ListeningMinuteEmptyState(text = "暂无待办事项")
            } else {
                ListeningTodoSection(
                    todos = minute.todos,
                    onTodo = { todo -> shareStore.open(ListeningMinuteSharePurpose.Todo, actionPreview = todo.content) },
                    onCalendar = { todo ->
                        shareStore.open(ListeningMinuteSharePurpose.Calendar, actionPreview = todo.content)
                    },
                )
            }
        }
        ListeningMinuteTab.Transcript -> {
            val rows = minute.transcriptRows
            // Speaker labels are rebuilt only when the row list changes.
            val labels = remember(rows) { buildListeningMinuteTranscriptSpeakerLabels(rows) }
            val transcriptError = minute.transcriptErrorMessage
            // A transcript error takes priority over an empty row list.
            when {
                transcriptError != null -> ListeningMinuteEmptyState(transcriptError, modifier)
                rows.isEmpty() -> ListeningMinuteEmptyState("暂无转写记录", modifier)
                else -> {
                    val listState = rememberLazyListState()
                    val scope = rememberCoroutineScope()
                    // Marker targets, the current marker and the focus all reset when rows change,
                    // so navigation restarts from no current marker.
                    val targets = remember(rows) { buildListeningMinuteMarkerTargets(rows) }
                    var currentMarkerRowId by remember(rows) { mutableStateOf<String?>(null) }
                    // Kept as a state object, not a delegated var, so the row item can read the
                    // focus directly and recompose only the rows it affects.
                    val focusedMarkerRowId = remember(rows) { mutableStateOf<String?>(null) }
                    val rowItem = remember(rows, labels) { ListeningMinuteTranscriptRowItem(rows, labels, focusedMarkerRowId) }
                    // Scrolls to the adjacent marked row and focuses it for the focus duration.
                    val moveToMarker = { direction: ListeningMinuteMarkerDirection ->
                        resolveAdjacentListeningMinuteMarker(targets, currentMarkerRowId, direction)?.let { target ->
                            currentMarkerRowId = target.rowId
                            // The scroll is launched asynchronously while the focus is set at
                            // once, so the highlight can show before the scroll finishes.
                            scope.launch { listState.animateScrollToItem(target.transcriptIndex) }
                            focusedMarkerRowId.value = target.rowId
                        }
                    }
                    // Each new focused id restarts this effect: a second tap within the duration
                    // cancels the pending clear and starts a fresh delay. Setting the id to null
                    // reruns the effect, which then does nothing.
                    LaunchedEffect(focusedMarkerRowId.value) {
                        if (focusedMarkerRowId.value != null) {
                            delay(LISTENING_MINUTE_MARKER_FOCUS_DURATION_MILLIS)
                            focusedMarkerRowId.value = null
                        }
                    }
                    Box(modifier.fillMaxWidth()) {
                        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                            // Each item delegates to rowItem with the LazyItemScope as receiver
                            // and the row index.
                            items(rows.size) { index -> rowItem(this, index) }
                        }
                        // The previous and next controls appear only when at least one marked row
                        // exists.
                        if (targets.isNotEmpty()) {
                            ListeningMinuteMarkerNavigation(
                                onPrevious = { moveToMarker(ListeningMinuteMarkerDirection.Previous) },
                                onNext = { moveToMarker(ListeningMinuteMarkerDirection.Next) },
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = CozeTokens.Spacing.app(16)),
                            )
                        }
                    }
                }
            }
        }
    }
}
