/*
 * Shows the detail page for one background process task: a summary card, a stream of the task's
 * execution frames rendered as chat messages, a tool-call overlay, and a confirmation dialog for
 * stopping the task. BackgroundTaskDetailScreen creates a store wrapped in a FeatureStoreOwner,
 * collects its state and one-shot effects, and sends intents such as ScreenVisible and Stop back
 * to it. The detail content turns each task message's frames into virtual assistant ChatMessages
 * so the shared MessageList can draw them. The remaining top-level functions are pure formatters
 * for durations, start times, status labels, kind labels and icons, which the card and badges call
 * while composing.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.process.BackgroundProcessKind
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessage
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.scaffold.CozeScreenScaffold
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Entry composable for the task detail route; sessionId and taskId pick the task, and every
 * navigation, copy, tracking and image-loading action is passed in as a callback with a no-op or
 * neutral default.
 */
@Composable
fun BackgroundTaskDetailScreen(
    sessionId: String,
    taskId: String,
    processRepository: ProcessRepository,
    onBack: () -> Unit,
    onAttachmentRoute: (ChatAttachmentRoute) -> Unit = {},
    onCopyText: (String) -> Unit = {},
    onOpenMarkdownLink: (String) -> Unit = {},
    onSelectSchedule: (scheduleId: String, clawId: String?) -> Unit = { _, _ -> },
    onOpenBackgroundTask: (sessionId: String, taskId: String) -> Unit = { _, _ -> },
    onHeaderMenuAction: (ChatHeaderMenuAction, BackgroundProcessTask) -> Unit = { _, _ -> },
    iconProvider: @Composable (String) -> Painter? = { null },
    actionContract: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    startTimeMillisProvider: () -> Long = { 0L },
    nowMillisProvider: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    onTrackProductEvent: (ChatProductTrackingEvent) -> Unit = {},
    scopeGeneration: () -> Long = { 0L },
) {
    val scope = rememberCoroutineScope()
    // The owner and its store are rebuilt whenever one of these keys changes. scopeGeneration and
    // nowMillisProvider are not keys, so passing new lambdas for them keeps the existing store.
    val owner = remember(
        scope,
        sessionId,
        taskId,
        processRepository,
        actionContract,
        transitionObserver,
        startTimeMillisProvider,
    ) {
        FeatureStoreOwner(
            BackgroundTaskDetailStore(
                scope = scope,
                sessionId = sessionId,
                taskId = taskId,
                actor = DefaultBackgroundTaskDetailActor(processRepository),
                actionExecution = actionContract,
                transitionObserver = transitionObserver,
                accountGenerationProvider = scopeGeneration,
            ),
        )
    }
    // Disposes the owner when it leaves composition or is replaced by a new one, so a rebuilt
    // store never outlives its screen.
    DisposableEffect(owner) { onDispose { owner.dispose() } }
    val store = owner.store
    // The State object is kept next to the delegated value because the content composable takes
    // the delegate itself, so it can read state in its own scope.
    val stateDelegate = store.state.collectAsState()
    val state by stateDelegate
    // Remembered per taskId, so moving to another task closes any open stop dialog. The same
    // MutableState is shared with the content, which sets it to true.
    val showStopConfirmation = remember(taskId) { mutableStateOf(false) }
    var showStopConfirmDialog by showStopConfirmation

    // Runs once for each store instance, so the store receives ScreenVisible again only after it
    // has been rebuilt.
    LaunchedEffect(store) {
        store.dispatch(BackgroundTaskDetailIntent.ScreenVisible)
    }
    // Only ShowMessage effects are handled here and shown as a toast; every other effect type is
    // dropped on this screen.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is BackgroundTaskDetailEffect.ShowMessage ->
                    CozeToastManager.showText(effect.message)
                else -> Unit
            }
        }
    }

    val toolCallOverlayState = rememberChatExecutionToolCallOverlayState()
    val toastManager = CozeToastManager
    val platformActions = rememberChatPlatformActions(
        onAttachment = {},
        onShowError = toastManager::showError,
    )
    val task = state.task
    // A Box lets the tool-call overlay and the toast host sit on top of the scaffold instead of
    // inside its content column.
    Box(modifier = Modifier.fillMaxSize()) {
        CozeScreenScaffold(
            title = "任务详情",
            onBack = onBack,
            backgroundColor = CozeTheme.colorScheme.bg3,
            actions = {
                if (task != null) {
                    BackgroundTaskStatusBadge(task)
                }
            },
        ) {
            // The trailing () invokes the composable value returned by
            // BackgroundTaskDetailScreenContent inside the scaffold's content slot.
            BackgroundTaskDetailScreenContent(
                currentTimeMillis = nowMillisProvider,
                store = store,
                showStopConfirmation = showStopConfirmation,
                onOpenAttachment = onAttachmentRoute,
                onOpenMarkdownLink = onOpenMarkdownLink,
                onOpenScheduleDetail = onSelectSchedule,
                stateDelegate = stateDelegate,
                onOpenBackgroundTask = onOpenBackgroundTask,
                sessionId = sessionId,
                executionToolCallOverlay = toolCallOverlayState,
                platformActions = platformActions,
                loadPreviewImage = iconProvider,
            )()
        }
        // The arguments are positional, in the overlay's parameter order. Header-menu actions
        // ignore their second argument and use the latest state.task, doing nothing while no task
        // is loaded. A null clawId falls back to the task's own clawId. A missing preview image
        // becomes a transparent painter, so the overlay always gets a Painter.
        ChatExecutionToolCallOverlay(
            toolCallOverlayState,
            onAttachmentRoute,
            null,
            { action, _ ->
                state.task?.let { currentTask -> onHeaderMenuAction(action, currentTask) }
            },
            { scheduleId, clawId ->
                onSelectSchedule(scheduleId, clawId ?: state.task?.clawId)
            },
            onOpenMarkdownLink,
            platformActions.copyText,
            { CozeToastManager.showText("复制成功") },
            { url -> iconProvider(url) ?: ColorPainter(Color.Transparent) },
        )
        CozeToastHost()
    }
    // The dialog is composed only while the flag is set and a task is loaded; if the task becomes
    // null, the dialog disappears while the flag stays set.
    if (showStopConfirmDialog && task != null) {
        // The show event is reported once each time the dialog enters composition for a given task
        // id; closing and reopening the dialog reports it again.
        LaunchedEffect(task.id) {
            reportChatProductEventSafely(
                chatProcessActionEvent(
                    "show",
                    "bg_terminate_confirm_button",
                    null,
                    task,
                    fallbackSessionId = sessionId,
                ),
                onTrackProductEvent,
            )
        }
        // On confirm, the click is tracked first, then the dialog is hidden, and only then is Stop
        // dispatched. Because the flag is cleared at once, the disabled-while-stopping buttons are
        // seen only if state.stopping was already true when the dialog opened.
        BackgroundTaskStopConfirmation(
            task = task,
            stopping = state.stopping,
            onDismiss = { showStopConfirmDialog = false },
            onConfirm = {
                reportChatProductEventSafely(
                    chatProcessActionEvent(
                        "click",
                        "bg_terminate_confirm_button",
                        null,
                        task,
                        fallbackSessionId = sessionId,
                    ),
                    onTrackProductEvent,
                )
                showStopConfirmDialog = false
                store.dispatch(BackgroundTaskDetailIntent.Stop)
            },
        )
    }
}

/**
 * Chooses one of three views: a spinner while the first load has produced nothing, a text message
 * (with a retry button on error) when there is nothing to show, or the shared MessageList fed with
 * the virtual messages. The onStop parameter is what the retry button calls.
 */
@Composable
private fun BackgroundTaskMessageStream(
    task: BackgroundProcessTask,
    messages: List<BackgroundTaskMessage>,
    loading: Boolean,
    messagesError: Boolean,
    onStop: () -> Unit,
    onAttachmentRoute: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onOpenToolCall: (ChatExecutionProjectionItem.Turn, String) -> Unit,
    onCopyClick: (String) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
    modifier: Modifier = Modifier,
) {
    // Conversion runs again only when the task or the message list changes, not on every
    // recomposition.
    val chatMessages = remember(task, messages) {
        backgroundTaskMessagesToVirtualChatMessages(task, messages)
    }
    // Starts at IntSize.Zero, so the list sees a zero viewport in its first frame until
    // onSizeChanged reports the real size.
    var listSize by remember { mutableStateOf(IntSize.Zero) }

    // The spinner is shown only while loading has produced no messages yet; messages already
    // present stay visible during a reload.
    if (loading && chatMessages.isEmpty()) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = CozeTheme.colorScheme.brand5,
            )
        }
        return
    }

    // Reached when not loading, or when loading with messages present; since the list is empty
    // here, this is only the not-loading case.
    if (chatMessages.isEmpty()) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = if (messagesError) "任务消息加载失败" else "暂无任务消息",
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.sm14,
            )
            // Retry is offered only for a failed load; an empty but successful result shows text
            // alone.
            if (messagesError) {
                TextButton(onClick = onStop) { Text(text = "重试") }
            }
        }
        return
    }

    // Copy and schedule-detail actions from cards go to the same callbacks as the list's own.
    val actionHandlers = remember(onCopyClick, onOpenScheduleDetail) {
        ChatA2uiActionHandlers(
            onCopyText = onCopyClick,
            onOpenScheduleDetail = onOpenScheduleDetail,
        )
    }
    val conversationMessageListDispatcher = LocalCozeBackgroundDispatcher.current
    val chatScrollIcons = rememberChatScrollIcons()
    val chatAttachmentIcons = rememberChatAttachmentIcons()
    val chatMarkdownIcons = rememberChatMarkdownIcons()
    val chatMessageBubbleIcons = rememberChatMessageBubbleIcons()

    // The task's agentName, or the fixed fallback when it is blank, is used as the assistant name.
    // The modifier records the list's measured size into listSize, which is fed back as
    // viewportSize on the next composition.
    MessageList(
        messages = chatMessages,
        backgroundDispatcher = conversationMessageListDispatcher,
        scrollIcons = chatScrollIcons,
        attachmentIcons = chatAttachmentIcons,
        markdownIcons = chatMarkdownIcons,
        messageBubbleIcons = chatMessageBubbleIcons,
        assistantName = task.agentName.ifBlank { "Agent" },
        assistantAvatarUrl = task.avatarUrl,
        isNewSessionType = true,
        viewportSize = listSize,
        loadPreviewImage = loadPreviewImage,
        onOpenAttachment = onAttachmentRoute,
        onOpenMarkdownLink = onOpenMarkdownLink,
        onOpenBackgroundTask = onOpenBackgroundTask,
        onCopyAgentMessage = onCopyClick,
        onOpenExecutionToolCall = onOpenToolCall,
        onOpenExecutionToolCallGroup = onOpenToolCall,
        customKnowledgeLibraryContainerKind = ConversationKind.Agent,
        a2uiActionHandlers = actionHandlers,
        modifier = modifier.fillMaxSize().onSizeChanged { listSize = it },
    )
}

/**
 * Without a task, it shows a placeholder whose diagnostics type comes from
 * backgroundTaskDetailMeaningfulContentType. With a task, it stacks the summary card above the
 * message stream, and the stream takes the remaining height through weight(1f).
 */
@Composable
internal fun BackgroundTaskDetailContent(
    state: BackgroundTaskDetailUiState,
    currentTimeMillis: () -> Long,
    onRetry: () -> Unit,
    onShowStopConfirmation: () -> Unit,
    onAttachmentRoute: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onOpenToolCall: (ChatExecutionProjectionItem.Turn, String) -> Unit,
    onUpdateToolCall: (ChatExecutionProjectionItem.Turn) -> Unit,
    onCopyClick: (String) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    val task = state.task
    if (task == null) {
        BackgroundTaskDetailPlaceholder(
            loading = state.loading,
            message = state.detailError,
            diagnosticsContentType = backgroundTaskDetailMeaningfulContentType(state),
            onRetry = onRetry,
        )
        return
    }
    // The column is marked as meaningful CONTENT, matching what
    // backgroundTaskDetailMeaningfulContentType returns whenever a task is present.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
            .padding(top = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        BackgroundTaskSummaryCard(
            task = task,
            stopping = state.stopping,
            currentTimeMillis = currentTimeMillis,
            onStop = onShowStopConfirmation,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
        )
        // The detail retry callback is passed as onStop, so the stream's retry button reloads
        // instead of stopping the task.
        BackgroundTaskMessageStream(
            task = task,
            messages = state.messages,
            loading = state.loading,
            messagesError = state.messagesError,
            onStop = onRetry,
            onAttachmentRoute = onAttachmentRoute,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onOpenScheduleDetail = onOpenScheduleDetail,
            onOpenBackgroundTask = onOpenBackgroundTask,
            onOpenToolCall = onOpenToolCall,
            onCopyClick = onCopyClick,
            loadPreviewImage = loadPreviewImage,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Centred spinner while loading, otherwise the given message (or a fixed fallback) with a retry
 * button. The retry button is shown even when the message field is empty.
 */
@Composable
private fun BackgroundTaskDetailPlaceholder(
    loading: Boolean,
    message: String?,
    diagnosticsContentType: PageMeaningfulContentType?,
    onRetry: () -> Unit,
) {
    // A null type, which the mapper returns only while loading without a task, leaves the
    // placeholder unmarked for page diagnostics.
    val diagnosticsModifier = diagnosticsContentType?.let { Modifier.pageMeaningfulContent(it) } ?: Modifier
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(diagnosticsModifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = CozeTheme.colorScheme.brand5,
            )
        } else {
            Text(
                text = message ?: "暂无任务详情",
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.sm14,
            )
            TextButton(onClick = onRetry) { Text(text = "重试") }
        }
    }
}

@Composable
private fun BackgroundTaskKindIcon(kind: BackgroundProcessKind) {
    val icon = backgroundTaskIcon(kind)
    Surface(
        modifier = Modifier.size(32.dp),
        shape = RoundedCornerShape(8.dp),
        color = CozeTheme.colorScheme.alphaBlack95,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = CozeTheme.colorScheme.text2,
            )
        }
    }
}

/**
 * Header row with kind icon, title (two lines at most), kind badge and an optional stop button,
 * then an optional description, a start-time and duration line, and an indeterminate progress bar
 * while the task is active.
 */
@Composable
private fun BackgroundTaskSummaryCard(
    task: BackgroundProcessTask,
    stopping: Boolean,
    currentTimeMillis: () -> Long,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Running and Waiting both count as active here, the same rule that
    // rememberBackgroundTaskDuration uses for ticking.
    val running = task.status in setOf(
        BackgroundProcessStatus.Running,
        BackgroundProcessStatus.Waiting,
    )
    val durationText = rememberBackgroundTaskDuration(task = task, currentTimeMillis = currentTimeMillis)
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = CozeTheme.colorScheme.bg1,
        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                BackgroundTaskKindIcon(kind = task.kind)
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                Text(
                    text = task.title.ifBlank { "后台任务" },
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(
                        fontWeight = CozeTokens.Weight.medium,
                    ),
                    maxLines = 2,
                )
                BackgroundTaskKindBadge(kind = task.kind)
                // The stop button is shown only when the task allows stopping, and it is disabled
                // and greyed out while a stop is in progress. Pressing it only opens the
                // confirmation dialog.
                if (task.canStopBackgroundTask()) {
                    IconButton(
                        onClick = onStop,
                        modifier = Modifier.size(32.dp),
                        enabled = !stopping,
                    ) {
                        Icon(
                            imageVector = CozeIcons.x,
                            contentDescription = null,
                            tint = if (stopping) CozeTheme.colorScheme.text3 else CozeTheme.colorScheme.text2,
                        )
                    }
                }
            }
            // The divider and the description are shown only for a non-blank description.
            if (task.description.isNotBlank()) {
                Divider(
                    color = CozeTheme.colorScheme.border2,
                    thickness = 1.dp,
                )
                Text(
                    text = task.description,
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.sm14,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The start time is formatted against the current time on each recomposition, so
                // the same-day form changes to the dated form after midnight once something
                // recomposes the card.
                val startText = formatBackgroundTaskStartTime(
                    startedAtMillis = task.createdAtMillis,
                    nowMillis = currentTimeMillis(),
                )
                // When the start text is empty (no creation time or a failed conversion), both the
                // start label and its dot separator are left out, so the row shows only the
                // duration.
                if (startText.isNotBlank()) {
                    Text(
                        text = "开始时间 $startText",
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.xs12,
                    )
                    Text(
                        text = "·",
                        color = CozeTheme.colorScheme.text3,
                    )
                }
                // Active tasks get the elapsed-so-far prefix and finished ones the total prefix;
                // both are followed by the formatted duration.
                Text(
                    text = "${if (running) "已进行" else "共进行"} $durationText",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // The progress bar has no progress value, so it runs as an indeterminate animation
            // while the task is active.
            if (running) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = CozeTheme.colorScheme.brand5,
                    backgroundColor = CozeTheme.colorScheme.brand1,
                )
            }
        }
    }
}

/**
 * Returns the task's duration as text, re-read from the clock every second while the task is
 * active. Example: createdAtMillis 1_000_000, finishedAtMillis 0 and a clock at 1_125_000 give
 * 125_000 ms, which is shown as 2m 5s.
 */
@Composable
private fun rememberBackgroundTaskDuration(
    task: BackgroundProcessTask,
    currentTimeMillis: () -> Long,
): String {
    val running = task.status in setOf(
        BackgroundProcessStatus.Running,
        BackgroundProcessStatus.Waiting,
    )
    // Keyed by task id and activity, so when the task stops running the clock sample is taken
    // again once and then stays frozen.
    var nowMillis by remember(task.id, running) { mutableLongStateOf(currentTimeMillis()) }
    // Ticks once per second while the task is still active.
    LaunchedEffect(task.id, running) {
        while (running) {
            delay(1_000L)
            nowMillis = currentTimeMillis()
        }
    }
    // A finish time of zero or less counts as not finished, so the live clock sample is used as
    // the end.
    val endAtMillis = task.finishedAtMillis.takeIf { it > 0L } ?: nowMillis
    // Without a positive creation time, the server-reported costTimeMillis is used instead of a
    // computed difference. Both results are clamped at zero, so clock skew never shows a negative
    // duration.
    val durationMillis = if (task.createdAtMillis > 0L) {
        (endAtMillis - task.createdAtMillis).coerceAtLeast(0L)
    } else {
        task.costTimeMillis.coerceAtLeast(0L)
    }
    return formatBackgroundTaskDuration(durationMillis)
}

/**
 * Order matters: a loaded task always means CONTENT even during a reload, loading without a task
 * reports nothing, and otherwise a missing task is EMPTY and any other failure is ERROR.
 */
fun backgroundTaskDetailMeaningfulContentType(
    state: BackgroundTaskDetailUiState,
): PageMeaningfulContentType? = when {
    state.task != null -> PageMeaningfulContentType.CONTENT
    state.loading -> null
    state.taskMissing -> PageMeaningfulContentType.EMPTY
    else -> PageMeaningfulContentType.ERROR
}

/**
 * The pill text and colour both come from backgroundTaskStatusPresentation, and the background is
 * that same colour at 12% alpha.
 */
@Composable
private fun BackgroundTaskStatusBadge(task: BackgroundProcessTask) {
    val (label, color) = backgroundTaskStatusPresentation(task)
    Surface(
        modifier = Modifier.padding(end = CozeTokens.Spacing.s2),
        shape = CircleShape,
        color = color.copy(alpha = 0.12f),
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s2,
                vertical = 2.dp,
            ),
            color = color,
            style = CozeTokens.Typography.xs12,
        )
    }
}

@Composable
private fun BackgroundTaskKindBadge(kind: BackgroundProcessKind) {
    Surface(
        shape = CircleShape,
        color = CozeTheme.colorScheme.alphaBlack95,
    ) {
        Text(
            text = backgroundTaskLabel(kind),
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s2,
                vertical = 2.dp,
            ),
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Both buttons are disabled while stopping; an outside dismiss request still calls onDismiss. The
 * title is shown, or the fixed fallback label when the title is blank.
 */
@Composable
private fun BackgroundTaskStopConfirmation(
    task: BackgroundProcessTask,
    stopping: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = !stopping,
            ) { Text("终止") }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !stopping,
            ) { Text("取消") }
        },
        title = {
            Text("终止任务")
        },
        text = {
            Text("确定要终止「${task.title.ifBlank { "后台任务" }}」吗？")
        },
    )
}

/**
 * Flattens every frame of every message, in order, into one assistant ChatMessage per frame. A
 * message with no frames produces nothing. The id joins task id, eventId, message index and frame
 * index, so repeated eventIds still give distinct ids; for example task t1, eventId e9, message 0
 * and frame 2 give t1:e9:0:2.
 */
fun backgroundTaskMessagesToVirtualChatMessages(
    task: BackgroundProcessTask,
    messages: List<BackgroundTaskMessage>,
): List<ChatMessage> =
    messages.flatMapIndexed { messageIndex, message ->
        message.frames.mapIndexed { frameIndex, frame ->
            val event = frame.event
            // Agent display text wins over thinking text, and a frame without either (or without
            // an event) gets empty content.
            val text = event?.agentMessage?.displayText ?: event?.thinkingText ?: ""
            // Any phase other than Final counts as streaming, and that includes a frame whose
            // event is null.
            val streaming = event?.phase != ChatExecutionEventPhase.Final
            // A blank frame sessionId falls back to the task's session, blank name and avatar
            // become null, and a missing event time falls back to the task creation time. The raw
            // frame is attached as executionFrame.
            ChatMessage(
                id = MessageId("${task.id}:${message.eventId}:$messageIndex:$frameIndex"),
                sessionId = SessionId(frame.sessionId.ifBlank { task.sessionId }),
                sender = MessageSender.Assistant,
                senderName = task.agentName.takeIf { it.isNotBlank() },
                senderAvatarUrl = task.avatarUrl.takeIf { it.isNotBlank() },
                content = text,
                createdAtMillis = event?.occurredAtMillis ?: task.createdAtMillis,
                status = if (streaming) MessageStatus.Streaming else MessageStatus.Sent,
                messageType = event?.type,
                isStreaming = streaming,
                contentV2ParseStatus = ChatExecutionContentV2ParseStatus.Parsed,
                executionFrame = frame,
            )
        }
    }

/**
 * Negative input is clamped to zero and partial seconds are dropped. Once hours appear, minutes
 * and seconds are always shown: 3_725_000 ms gives 1h 2m 5s, 3_600_000 gives 1h 0m 0s, and 59_999
 * gives 59s.
 */
fun formatBackgroundTaskDuration(durationMillis: Long): String {
    val totalSeconds = durationMillis.coerceAtLeast(0L) / 1_000L
    val hours = totalSeconds / 3_600L
    val minutes = (totalSeconds % 3_600L) / 60L
    val seconds = totalSeconds % 60L
    return when {
        hours > 0L -> "${hours}h ${minutes}m ${seconds}s"
        minutes > 0L -> "${minutes}m ${seconds}s"
        else -> "${seconds}s"
    }
}

/**
 * Formats a start time relative to nowMillis in the given zone: a same-day prefix with HH:mm for
 * the same calendar date, month/day with HH:mm within the same year, and year/month/day with HH:mm
 * otherwise. For example, monthNumber 3, dayOfMonth 7, hour 9 and minute 5 in the current year
 * give 03/07 09:05.
 */
fun formatBackgroundTaskStartTime(
    startedAtMillis: Long,
    nowMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // Zero or negative times mean unknown, and the empty result makes the caller hide the start
    // label.
    if (startedAtMillis <= 0L) return ""
    // A failed conversion of either instant to local time yields an empty string instead of an
    // exception.
    val startedAt = runCatching { Instant.fromEpochMilliseconds(startedAtMillis).toLocalDateTime(timeZone) }
        .getOrNull() ?: return ""
    val now = runCatching { Instant.fromEpochMilliseconds(nowMillis).toLocalDateTime(timeZone) }
        .getOrNull() ?: return ""
    val time = "${startedAt.hour.pad2()}:${startedAt.minute.pad2()}"
    return when {
        startedAt.date == now.date -> "今天 $time"
        startedAt.year == now.year -> "${startedAt.monthNumber.pad2()}/${startedAt.dayOfMonth.pad2()} $time"
        else -> "${startedAt.year}/${startedAt.monthNumber.pad2()}/${startedAt.dayOfMonth.pad2()} $time"
    }
}

/**
 * Left-pads with zero to two characters, so 7 becomes 07 and 12 stays 12; longer values are not
 * truncated.
 */
private fun Int.pad2(): String = toString().padStart(2, '0')

/**
 * A non-blank statusText from the task overrides the built-in label, but the colour always follows
 * the status enum: active states use the brand colour, Completed green, Failed and Terminated red,
 * and Canceled grey.
 */
@Composable
private fun backgroundTaskStatusPresentation(task: BackgroundProcessTask): Pair<String, Color> {
    val label = task.statusText.takeUnless { it.isBlank() } ?: when (task.status) {
        BackgroundProcessStatus.Running -> "运行中"
        BackgroundProcessStatus.Waiting -> "等待中"
        BackgroundProcessStatus.Completed -> "已完成"
        BackgroundProcessStatus.Failed -> "失败"
        BackgroundProcessStatus.Canceled -> "已取消"
        BackgroundProcessStatus.Terminated -> "已结束"
    }
    val color = when (task.status) {
        BackgroundProcessStatus.Running,
        BackgroundProcessStatus.Waiting,
        -> CozeTheme.colorScheme.brand5
        BackgroundProcessStatus.Completed -> CozeTheme.colorScheme.green3
        BackgroundProcessStatus.Failed,
        BackgroundProcessStatus.Terminated,
        -> CozeTheme.colorScheme.red3
        BackgroundProcessStatus.Canceled -> CozeTheme.colorScheme.text3
    }
    return label to color
}

/**
 * The when has a branch for every kind, so adding a kind to the enum breaks compilation here until
 * it gets a label.
 */
private fun backgroundTaskLabel(kind: BackgroundProcessKind): String = when (kind) {
    BackgroundProcessKind.Mobile -> "云手机"
    BackgroundProcessKind.Browser -> "浏览器任务"
    BackgroundProcessKind.Computer -> "云电脑"
    BackgroundProcessKind.Subagent -> "子 Agent"
    BackgroundProcessKind.Cron -> "定时任务"
    BackgroundProcessKind.Video -> "视频生成"
    BackgroundProcessKind.Unknown -> "后台任务"
}

/**
 * Subagent, Video and Unknown share the same fallback icon; only Mobile, Browser, Computer and
 * Cron have their own.
 */
private fun backgroundTaskIcon(kind: BackgroundProcessKind): ImageVector = when (kind) {
    BackgroundProcessKind.Mobile -> CozeIcons.smartphone
    BackgroundProcessKind.Browser -> CozeIcons.globe
    BackgroundProcessKind.Computer -> CozeIcons.monitor
    BackgroundProcessKind.Subagent -> CozeIcons.filePen
    BackgroundProcessKind.Cron -> CozeIcons.alarmClockCheck
    BackgroundProcessKind.Video -> CozeIcons.filePen
    BackgroundProcessKind.Unknown -> CozeIcons.filePen
}
