/*
 * Shows a chat session's background process tasks as a floating panel and keeps the list current
 * in three ways: an immediate fetch, a 30-second poll and a realtime update stream. The user can
 * open a task or terminate it. ChatProcessDialog owns all per-session state: the task list, the
 * expanded flag, the pending termination target, and the float side, coordinates, size, bounds and
 * dragging flag. It passes that state to ChatProcessDialogBoxContent for layout, while
 * ChatProcessExpandedPanel and ChatProcessTaskItem render the rows. Lists from the fetch, the poll
 * and the stream all pass through visibleChatProcessTasks before they are stored. Termination goes
 * through a confirmation dialog and then terminateChatProcessTask on a coroutine tied to the
 * composition.
 */
package com.elroren.feature.chat

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.process.BackgroundProcessKind
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal val ChatProcessInitialTop = 220.dp
internal val ChatProcessTopBound = 48.dp
internal val ChatProcessBottomBound = 70.dp
internal val ChatProcessEdgePadding = 10.dp

/**
 * Delay between poll refreshes, in milliseconds. The first fetch runs immediately and does not
 * wait for this interval.
 */
private const val ChatProcessRefreshIntervalMillis = 30_000L

/**
 * Composes nothing when the conversation does not qualify or when no visible tasks exist. All
 * state is keyed on sessionId, so switching sessions resets the tasks, expansion, float position
 * and any pending termination.
 */
@Composable
fun ChatProcessDialog(
    sessionId: String,
    conversation: ConversationSummary?,
    processRepository: ProcessRepository,
    inputLiftKey: Int,
    inputRaised: Boolean,
    onOpenTask: (BackgroundProcessTask) -> Unit,
    onShowText: (String) -> Unit,
    technicalReporter: ChatTechnicalReporter = NoopChatTechnicalReporter,
    onTrackProductEvent: (ChatProductTrackingEvent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Because this return comes before the remember calls, all state is dropped while the
    // conversation does not qualify. It starts fresh if the conversation qualifies again.
    if (!shouldShowChatProcessDialog(conversation)) {
        return
    }
    // shouldShowChatProcessDialog is false for null, so this elvis only gives the compiler a
    // non-null value.
    val shownConversation = conversation ?: return
    // Several states are kept as MutableState holders rather than only delegated vars. The holders
    // themselves are passed to ChatProcessDialogBoxContent and terminateChatProcessTask.
    val tasksState = remember(sessionId) { mutableStateOf<List<BackgroundProcessTask>>(emptyList()) }
    var tasks by tasksState
    val expandedState = remember(sessionId) { mutableStateOf(false) }
    var expanded by expandedState
    val terminateTaskState = remember(sessionId) { mutableStateOf<BackgroundProcessTask?>(null) }
    var terminateTask by terminateTaskState
    val sideState = remember(sessionId) { mutableStateOf(ChatProcessFloatSide.Right) }
    val coordState = remember(sessionId) { mutableStateOf<ChatProcessFloatCoord?>(null) }
    val floatSizeState = remember(sessionId) { mutableStateOf<ChatProcessFloatSize?>(null) }
    val boundsState = remember(sessionId) { mutableStateOf<ChatProcessFloatBounds?>(null) }
    val draggingState = remember(sessionId) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Restarts when sessionId or the repository changes and stops when the composition leaves. The
    // first fetch passes no reportSource, so only the polling refreshes are reported.
    LaunchedEffect(sessionId, processRepository) {
        refreshChatProcessTasks(processRepository, sessionId, technicalReporter, tasks = { tasks = it })
        while (isActive) {
            delay(ChatProcessRefreshIntervalMillis)
            refreshChatProcessTasks(
                processRepository = processRepository,
                sessionId = sessionId,
                technicalReporter = technicalReporter,
                tasks = { tasks = it },
                reportSource = "polling",
            )
        }
    }
    // Realtime updates for other sessions are ignored; each update upserts its task by id.
    LaunchedEffect(sessionId, processRepository) {
        processRepository.realtimeTaskUpdates.collect { update ->
            if (update.sessionId != sessionId) {
                return@collect
            }
            // Reads the latest state value on each update. For example, with [A, B], an update B'
            // gives [A, B'] and an update C gives [A, B, C]. An update whose task fails
            // visibleChatProcessTasks removes that id from the list.
            val current = tasks
            val upserted = if (current.any { it.id == update.id }) {
                current.map { if (it.id == update.id) update else it }
            } else {
                current + update
            }
            tasks = visibleChatProcessTasks(upserted)
        }
    }
    // Collapses the panel whenever the lift key is positive or the input is raised. Each new key
    // value collapses it again, and the initial state of key 0 with the input not raised leaves
    // the panel as it is.
    LaunchedEffect(inputLiftKey, inputRaised) {
        if (inputLiftKey > 0 || inputRaised) {
            expanded = false
        }
    }
    // The effects above are already registered, so polling and realtime collection keep running
    // while the list is empty. The panel reappears as soon as a task arrives.
    if (tasks.isEmpty()) {
        return
    }
    // isNotEmpty is always true at this point, so the key only varies with session and count.
    // Going from 2 tasks to 3 reports "show" again with runningCount 3, and waiting tasks are
    // counted too.
    LaunchedEffect(sessionId, tasks.isNotEmpty(), tasks.size) {
        reportChatProductEventSafely(
            chatProcessActionEvent(
                action = "show",
                component = "process_detail_button",
                conversation = conversation,
                runningCount = tasks.size,
            ),
            onTrackProductEvent,
        )
    }
    // ChatProcessDialogBoxContent returns a function of the box scope, which is invoked with this
    // scope so the layout can use the available constraints.
    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
    ) {
        ChatProcessDialogBoxContent(
            inputLiftKey = inputLiftKey,
            previousBoundsState = boundsState,
            floatTransformState = coordState,
            floatSizeState = floatSizeState,
            expandedState = expandedState,
            floatSideState = sideState,
            onOpenTask = onOpenTask,
            conversation = shownConversation,
            onTrackProductEvent = onTrackProductEvent,
            terminateTaskState = terminateTaskState,
            tasksState = tasksState,
            draggingState = draggingState,
        )(this)
    }
    // Copies the target to a local so that the smart cast holds and the confirm lambda keeps the
    // task after terminateTask is cleared.
    val terminatingTask = terminateTask
    if (terminatingTask != null) {
        // Both dismissal and the cancel button clear the target, which removes the dialog.
        CozeAlertDialog(
            onDismissRequest = { terminateTask = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        reportChatProductEventSafely(
                            chatProcessActionEvent(
                                action = "click",
                                component = "bg_terminate_confirm_button",
                                conversation = conversation,
                                task = terminatingTask,
                            ),
                            onTrackProductEvent,
                        )
                        terminateTask = null
                        scope.launch {
                            // The confirm handler first tracks the click and then clears the
                            // target so the dialog closes at once. Only after that does the
                            // termination run, on rememberCoroutineScope, which is cancelled if
                            // this composable leaves the composition.
                            terminateChatProcessTask(
                                repository = processRepository,
                                task = terminatingTask,
                                onShowText = onShowText,
                                sessionId = sessionId,
                                techReporter = technicalReporter,
                                tasksState = tasksState,
                            )
                        }
                    },
                ) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = { terminateTask = null }) {
                    Text("取消")
                }
            },
            title = {
                Text("终止任务")
            },
            text = {
                Text("确定要终止「${terminatingTask.title}」吗？")
            },
        )
    }
}

/**
 * On success, the fetched list is filtered and handed to the tasks callback. On failure the
 * callback is not called, so the current list stays as it is. When reportSource is given, the
 * refresh is reported whether the fetch succeeded or not.
 */
internal suspend fun refreshChatProcessTasks(
    processRepository: ProcessRepository,
    sessionId: String,
    technicalReporter: ChatTechnicalReporter,
    tasks: (List<BackgroundProcessTask>) -> Unit,
    reportSource: String? = null,
) {
    processRepository.getRunningProcesses(sessionId)
        .onSuccess { tasks(visibleChatProcessTasks(it)) }
    if (reportSource != null) {
        technicalReporter.reportProcessRefresh(reportSource)
    }
}

@Composable
internal fun ChatProcessTaskItem(
    task: BackgroundProcessTask,
    onClick: () -> Unit,
    onTerminate: (() -> Unit)?,
) {
    val iconStyle = chatProcessIconStyle(task.kind)
    // The row is clickable only when canOpenChatProcessTask holds. Otherwise taps do nothing, but
    // the terminate button still works.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(CozeTheme.colorScheme.bg2)
            .clickable(enabled = canOpenChatProcessTask(task), onClick = onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(iconStyle.background, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = iconStyle.icon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = iconStyle.tint,
            )
        }
        // Weight 1 gives the title the remaining width, so the progress ring and terminate button
        // stay visible while long titles are ellipsized on one line.
        Text(
            text = task.title,
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14.copy(
                fontWeight = FontWeight.Medium,
                lineHeight = CozeTokens.Typography.xs12.lineHeight,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The ring shows for every status except Waiting. Its value is derived from elapsed cost
        // time and is not a completion fraction.
        if (chatProcessShowsProgress(task.status)) {
            CircularProgressIndicator(
                progress = chatProcessProgress(task.costTimeMillis),
                modifier = Modifier.size(12.dp),
                strokeWidth = 2.dp,
                color = CozeTheme.colorScheme.green3,
                backgroundColor = CozeTheme.colorScheme.border2,
            )
        }
        // The terminate button appears only when the caller supplies a callback.
        if (onTerminate != null) {
            IconButton(
                onClick = onTerminate,
                modifier = Modifier.size(24.dp),
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "终止${task.title}",
                    modifier = Modifier.size(16.dp),
                    tint = CozeTheme.colorScheme.text5,
                )
            }
        }
    }
}

/**
 * Only the header row carries dragHandleModifier, so the panel is dragged by its header while the
 * list below stays scrollable.
 */
@Composable
internal fun ChatProcessExpandedPanel(
    tasks: List<BackgroundProcessTask>,
    onCollapse: () -> Unit,
    onOpenTask: (BackgroundProcessTask) -> Unit,
    onTerminateTask: (BackgroundProcessTask) -> Unit,
    dragHandleModifier: Modifier,
    modifier: Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colors.surface,
        elevation = 6.dp,
        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
    ) {
        Column(
            modifier = Modifier.padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 8.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(dragHandleModifier)
                    .padding(start = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "多任务 ${tasks.size}",
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.mini13.copy(
                        fontWeight = FontWeight.Medium,
                        lineHeight = CozeTokens.Typography.xs12.lineHeight,
                    ),
                )
                IconButton(
                    onClick = onCollapse,
                    modifier = Modifier.size(24.dp),
                ) {
                    Icon(
                        imageVector = CozeIcons.minimize2,
                        contentDescription = "收起多任务",
                        tint = CozeTheme.colorScheme.text5,
                    )
                }
            }
            // A weight without fill lets the list shrink to its content while staying bounded by
            // the panel's height, so a long list scrolls instead of overflowing.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The key joins kind and id, so equal ids under different kinds do not collide.
                // LazyColumn needs each key to be unique within the list.
                items(tasks, key = { "${it.kind}:${it.id}" }) { task ->
                    ChatProcessTaskItem(
                        task = task,
                        onClick = { onOpenTask(task) },
                        onTerminate = if (canTerminateChatProcessTask(task)) {
                            { onTerminateTask(task) }
                        } else {
                            // A null callback hides the terminate button for tasks that are not
                            // terminable.
                            null
                        },
                    )
                }
            }
        }
    }
}

/**
 * Private sessions always qualify, and Project sessions qualify only when the kind is also
 * Project. History and null never qualify. The when has no else, so a new session type must be
 * handled here before it compiles.
 */
fun shouldShowChatProcessDialog(conversation: ConversationSummary?): Boolean {
    return when (conversation?.sessionType) {
        ConversationSessionType.Private -> true
        ConversationSessionType.Project -> conversation.kind == ConversationKind.Project
        ConversationSessionType.History,
        null,
        -> false
    }
}

/**
 * Keeps only tasks that can be operated and have a non-blank id. A task with the id " " or with
 * canOperate false is dropped.
 */
fun visibleChatProcessTasks(tasks: List<BackgroundProcessTask>): List<BackgroundProcessTask> {
    return tasks.filter { it.canOperate && it.id.isNotBlank() }
}

/**
 * Opening needs an operable task that also has a detail kind and a non-blank detail id. Missing
 * either one makes the row inert.
 */
fun canOpenChatProcessTask(task: BackgroundProcessTask): Boolean {
    return task.canOperate && task.detailKind != null && task.detailId.isNotBlank()
}

/**
 * Only Running or Waiting tasks can be terminated, and only when the task allows it and has a
 * non-blank id.
 */
fun canTerminateChatProcessTask(task: BackgroundProcessTask): Boolean {
    return task.canTerminate &&
        task.id.isNotBlank() &&
        task.status in setOf(
            BackgroundProcessStatus.Running,
            BackgroundProcessStatus.Waiting,
        )
}

/**
 * Elapsed time of zero or less yields a fixed 0.2. Otherwise the fraction of 300,000 ms is clamped
 * to 0.08–0.92. For example, 60,000 ms gives 0.2, 10,000 ms gives 0.033 and is raised to 0.08, and
 * 600,000 ms gives 2 and is capped at 0.92.
 */
fun chatProcessProgress(costTimeMillis: Long): Float {
    if (costTimeMillis <= 0L) {
        return 0.2f
    }
    return (costTimeMillis / 300_000f).coerceIn(0.08f, 0.92f)
}

fun chatProcessShowsProgress(status: BackgroundProcessStatus): Boolean {
    return status != BackgroundProcessStatus.Waiting
}

/**
 * Video and Unknown reuse the Subagent icon. The exhaustive when forces a new kind to be mapped
 * here.
 */
fun chatProcessIconRole(kind: BackgroundProcessKind): ChatProcessIconRole {
    return when (kind) {
        BackgroundProcessKind.Subagent -> ChatProcessIconRole.Subagent
        BackgroundProcessKind.Browser -> ChatProcessIconRole.Browser
        BackgroundProcessKind.Computer -> ChatProcessIconRole.Computer
        BackgroundProcessKind.Mobile -> ChatProcessIconRole.Mobile
        BackgroundProcessKind.Cron -> ChatProcessIconRole.Cron
        BackgroundProcessKind.Video -> ChatProcessIconRole.Subagent
        BackgroundProcessKind.Unknown -> ChatProcessIconRole.Subagent
    }
}

/**
 * Every role shares the same tint and differs only in icon and background. The Computer background
 * comes from a palette token rather than the color scheme.
 */
@Composable
private fun chatProcessIconStyle(kind: BackgroundProcessKind): ChatProcessIconStyle {
    return when (chatProcessIconRole(kind)) {
        ChatProcessIconRole.Mobile -> ChatProcessIconStyle(
            icon = CozeIcons.smartphone,
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.blueLow1,
        )
        ChatProcessIconRole.Browser -> ChatProcessIconStyle(
            icon = CozeIcons.globe,
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.purpleLow1,
        )
        ChatProcessIconRole.Computer -> ChatProcessIconStyle(
            icon = CozeIcons.monitor,
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTokens.Palette.Nature.cloudBlueLow,
        )
        ChatProcessIconRole.Subagent -> ChatProcessIconStyle(
            icon = CozeIcons.filePen,
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.greenLow1,
        )
        ChatProcessIconRole.Cron -> ChatProcessIconStyle(
            icon = CozeIcons.alarmClockCheck,
            tint = CozeTheme.colorScheme.alphaBlack40,
            background = CozeTheme.colorScheme.ivoryYellow1,
        )
    }
}
