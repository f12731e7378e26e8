/*
 * Shows one browser task by session id. A first effect loads the task metadata into a single UI
 * state. Once a task is present, a second effect fetches its preview address through
 * BrowserTaskPreviewStateMachine, and browserTaskDetailPresentation picks the body sections and
 * buttons from the task status. Takeover runs takeOverCloudComputer in the composition's coroutine
 * scope. Terminate first opens a confirmation dialog, then calls the repository, and either
 * navigates back or shows an error toast. Both loads restart when the session, the repository or
 * refreshToken changes.
 */
package com.elroren.feature.task

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.process.BrowserTaskDetail
import com.elroren.domain.process.BrowserTaskStatus
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Builds a new state machine on every call, so earlier calls never affect the result. A successful
 * Result goes to onSuccess with its URL and a failed one goes to onFailure with its throwable, so
 * the machine's own rules decide the presentation.
 */
fun browserTaskPreviewPresentation(result: Result<String>): BrowserTaskPreviewPresentation {
    val previewMachine = BrowserTaskPreviewStateMachine()
    return result.fold(
        onSuccess = { url -> previewMachine.onSuccess(url) },
        onFailure = { throwable -> previewMachine.onFailure(throwable) },
    )
}

/**
 * Maps each status to the sections shown and the buttons offered. Waiting adds the interrupted
 * prompt and both buttons, Running allows only termination, and Finished leaves the action list
 * empty, which hides the action area entirely. The when has no else branch, so every status value
 * needs its own branch here.
 */
fun browserTaskDetailPresentation(status: BrowserTaskStatus): BrowserTaskDetailPresentation = when (status) {
    BrowserTaskStatus.Waiting -> BrowserTaskDetailPresentation(
        body = listOf(BrowserTaskDetailBody.Preview, BrowserTaskDetailBody.InterruptedPrompt),
        actions = listOf(BrowserTaskDetailAction.Terminate, BrowserTaskDetailAction.Takeover),
    )
    BrowserTaskStatus.Running -> BrowserTaskDetailPresentation(
        body = listOf(BrowserTaskDetailBody.Preview),
        actions = listOf(BrowserTaskDetailAction.Terminate),
    )
    BrowserTaskStatus.Finished -> BrowserTaskDetailPresentation(
        body = listOf(BrowserTaskDetailBody.Preview),
        actions = emptyList(),
    )
}

/**
 * Convenience entry point that delegates to the full overload below and adapts its single-argument
 * callback to the four-argument form.
 */
@Composable
fun BrowserTaskDetailScreen(
    sessionId: String,
    repository: ProcessRepository,
    deviceRepository: DeviceRepository,
    onBack: () -> Unit,
    onComputerPlayer: (String) -> Unit,
) {
    // This overload never passes refreshToken, so it always uses the default of 0 and never triggers
    // a refresh through that key.
    BrowserTaskDetailScreen(
        sessionId = sessionId,
        repository = repository,
        deviceRepository = deviceRepository,
        onBack = onBack,
        // Only the computer id is forwarded; the remaining takeover arguments are ignored.
        onComputerPlayer = { computerId, _, _, _ -> onComputerPlayer(computerId) },
    )
}

/**
 * Hosts the whole detail flow. refreshToken is a key of both launched effects, so changing its
 * value reloads the metadata and the preview without changing the session.
 */
@Composable
fun BrowserTaskDetailScreen(
    sessionId: String,
    repository: ProcessRepository,
    deviceRepository: DeviceRepository,
    onBack: () -> Unit,
    onComputerPlayer: (String, String, String, String) -> Unit,
    refreshToken: Int = 0,
) {
    val processRepository = repository
    val refreshKey = refreshToken
    // Not keyed by sessionId, so an open dialog flag survives a session change, unlike state
    // below.
    var showTerminateAlert by remember { mutableStateOf(false) }
    // Keyed by sessionId so a new session starts from an empty UI state rather than showing the
    // previous task.
    var state by remember(sessionId) { mutableStateOf(BrowserTaskDetailUiState()) }
    val coroutineScope = rememberCoroutineScope()

    // Restarts whenever any of the three keys changes and cancels the previous load, so a slow
    // older request cannot overwrite newer results.
    LaunchedEffect(sessionId, processRepository, refreshKey) {
        // Clears the previous task and preview before reloading, so the copies below build on a
        // fresh state and never on stale preview data.
        state = BrowserTaskDetailUiState()
        // A successful call with a null detail is shown as an error with a fixed message rather
        // than as loaded data. A failure shows the throwable's message, or a fixed fallback when
        // that message is null or blank.
        processRepository.getBrowserTask(sessionId)
            .onSuccess { detail ->
                state = state.copy(
                    taskMetadata = detail
                        ?.let(BrowserTaskMetadataState::Loaded)
                        ?: BrowserTaskMetadataState.Error("当前任务已结束"),
                )
            }
            .onFailure { throwable ->
                state = state.copy(
                    taskMetadata = BrowserTaskMetadataState.Error(
                        throwable.message?.takeIf(String::isNotBlank) ?: "任务加载失败",
                    ),
                )
            }
    }

    Box(Modifier.fillMaxSize()) {
        // While the state yields a placeholder message, only that centered text is shown under a
        // generic title, and neither the preview nor the buttons are composed.
        val placeholder = state.taskPlaceholderMessage
        if (placeholder != null) {
            TaskScaffold(title = "任务详情", CozeIcons.arrowLeft, onBack = onBack) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = placeholder,
                        style = CozeTokens.Typography.sm14,
                        color = taskTertiaryText,
                    )
                }
            }
            TaskToastHost()
        } else {
            val taskDetail = state.task
            // With no placeholder and no task, nothing is drawn inside the Box.
            if (taskDetail != null) {
                val task = taskDetail.toBrowserTask()
                // Keyed by taskDetail, so a different detail gets a fresh state machine, while
                // recompositions with the same detail reuse it.
                val previewMachine = remember(taskDetail) { BrowserTaskPreviewStateMachine() }
                // Sets the loading presentation through onStart before fetching, then replaces it
                // with the machine's result for the returned URL or failure. Each write copies the
                // current state, so metadata written by the first effect is kept.
                LaunchedEffect(taskDetail, processRepository, refreshKey) {
                    state = state.copy(previewPresentation = previewMachine.onStart())
                    processRepository.getBrowserTaskPreviewUrl(taskDetail)
                        .onSuccess { url ->
                            state = state.copy(previewPresentation = previewMachine.onSuccess(url))
                        }
                        .onFailure { throwable ->
                            state = state.copy(previewPresentation = previewMachine.onFailure(throwable))
                        }
                }
                // Recomputed on every recomposition from the current status, so a status change
                // immediately changes the body and the buttons.
                val presentation = browserTaskDetailPresentation(task.status)

                TaskScaffold(title = task.title, CozeIcons.arrowLeft, onBack = onBack) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // weight(1f) gives this column all height the action area leaves free,
                        // which keeps the buttons at the bottom and centers the preview in the
                        // remaining space.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center,
                        ) {
                            BrowserPreviewCard(state.previewPresentation)
                            if (BrowserTaskDetailBody.InterruptedPrompt in presentation.body) {
                                InterruptedCard(task.interruptMessage)
                            }
                        }

                        if (presentation.actions.isNotEmpty()) {
                            ActionArea(
                                hasTakeover = BrowserTaskDetailAction.Takeover in presentation.actions,
                                onTakeover = {
                                    coroutineScope.launch {
                                        // Runs in the scope from rememberCoroutineScope, so it is
                                        // cancelled when this screen leaves composition. It
                                        // receives the four-argument callback unchanged.
                                        takeOverCloudComputer(
                                            repository = deviceRepository,
                                            onTakeoverComputer = onComputerPlayer,
                                            task = task,
                                            detail = taskDetail,
                                        )
                                    }
                                },
                                onTerminate = { showTerminateAlert = true },
                            )
                        }
                    }
                }
                TaskToastHost()
            }
        }
    }

    // Lives outside the Box so the dialog overlays whichever branch is showing.
    if (showTerminateAlert) {
        CozeAlertDialog(
            onDismissRequest = { showTerminateAlert = false },
            title = alertTitle,
            text = alertText,
            confirmButton = {
                TextButton(
                    onClick = {
                        showTerminateAlert = false
                        state.task?.let { task ->
                            coroutineScope.launch {
                                // Runs only if a task is still loaded when the user confirms, and
                                // the dialog is closed before the request starts. Success calls
                                // onBack, and failure shows a toast with the error message or a
                                // fixed fallback.
                                processRepository.terminateBrowserTask(task.sessionId, task.clawId)
                                    .onSuccess { onBack() }
                                    .onFailure { throwable ->
                                        TaskToastManager.showError(throwable.message?.takeIf(String::isNotBlank) ?: "任务取消失败")
                                    }
                            }
                        }
                    },
                ) {
                    terminateConfirmLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { showTerminateAlert = false }) {
                    cancelLabel()
                }
            },
        )
    }
}

/**
 * A blank description is replaced by a fixed prompt, so the interrupted card always has text.
 */
private fun BrowserTaskDetail.toBrowserTask(): BrowserTask = BrowserTask(
    sessionId = sessionId,
    clawId = clawId,
    title = title,
    status = status,
    interruptMessage = description.ifBlank { "需要您完成操作后，我才能继续执行当前任务。" },
)

/**
 * A fixed-height black card. The inner box is clipped to a slightly smaller radius than the outer
 * surface, and the content switches between three message states and the live sandbox preview for
 * a VNC URL.
 */
@Composable
private fun BrowserPreviewCard(presentation: BrowserTaskPreviewPresentation) {
    val shape = RoundedCornerShape(13.dp)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp),
        shape = shape,
        color = Color.Black,
        elevation = 10.dp,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Black),
            contentAlignment = Alignment.TopStart,
        ) {
            when (presentation) {
                BrowserTaskPreviewPresentation.Loading -> BrowserPreviewMessage(
                    text = "正在连接云电脑",
                    icon = CozeIcons.loaderCircle,
                )
                is BrowserTaskPreviewPresentation.Error -> BrowserPreviewMessage(
                    text = presentation.message,
                    icon = CozeIcons.circleAlert,
                    color = taskDangerText,
                )
                BrowserTaskPreviewPresentation.MissingAddress -> BrowserPreviewMessage(
                    text = "未获取到连接地址",
                    icon = CozeIcons.circleHelp,
                )
                is BrowserTaskPreviewPresentation.Vnc -> BrowserTaskSandboxPreview(
                    url = presentation.url,
                    useDesktopLayout = true,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * The icon and the text share one tint, so callers such as the error case recolor both at once.
 * The icon has no content description because the text below carries the meaning.
 */
@Composable
private fun BrowserPreviewMessage(
    text: String,
    icon: ImageVector,
    color: Color = Color.White.copy(alpha = 0.68f),
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = color,
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
            style = CozeTokens.Typography.sm14,
            color = color,
        )
    }
}

/**
 * Orange border, icon and heading mark the task as waiting for the user. The passed message
 * appears below in muted text.
 */
@Composable
private fun InterruptedCard(message: String) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s4),
        shape = RoundedCornerShape(12.dp),
        color = taskCardBackground,
        border = BorderStroke(0.5.dp, BrowserTaskOrange),
        elevation = 6.dp,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Icon(
                imageVector = CozeIcons.hourglass,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(16.dp),
                tint = BrowserTaskOrange,
            )
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                Text(
                    text = "待接管",
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    color = BrowserTaskOrange,
                )
                Text(
                    text = message,
                    style = CozeTokens.Typography.mini13,
                    color = taskMutedText,
                )
            }
        }
    }
}

/**
 * With takeover, both buttons get weight(1f) and split the row evenly. Otherwise the single
 * terminate button takes the full width with the same padding, so the layout stays aligned.
 */
@Composable
private fun ActionArea(
    hasTakeover: Boolean,
    onTakeover: () -> Unit,
    onTerminate: () -> Unit,
) {
    if (hasTakeover) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            BrowserTaskButton(
                text = "终止当前任务",
                primary = false,
                modifier = Modifier.weight(1f),
                onClick = onTerminate,
            )
            BrowserTaskButton(
                text = "接管云电脑",
                primary = true,
                modifier = Modifier.weight(1f),
                onClick = onTakeover,
            )
        }
    } else {
        BrowserTaskButton(
            text = "终止当前任务",
            primary = false,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s4),
            onClick = onTerminate,
        )
    }
}

/**
 * The primary style swaps the container and content colors, and only the non-primary style draws a
 * border.
 */
@Composable
private fun BrowserTaskButton(
    text: String,
    primary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    val container = if (primary) taskPrimaryText else taskCardBackground
    val contentColor = if (primary) taskCardBackground else taskPrimaryText
    val border = if (primary) null else BorderStroke(0.5.dp, taskBorderColor)
    // The caller's modifier comes first. In the single-button case its padding therefore sits
    // outside the 48dp height and outside the clickable area.
    Surface(
        modifier = modifier
            .height(48.dp)
            .cozeClickable(onClick = onClick),
        shape = shape,
        color = container,
        border = border,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = contentColor,
                maxLines = 1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Used only for the interrupted card's border, icon and heading.
 */
private val BrowserTaskOrange = Color(0xFFF97316)

/**
 * Stored as composable lambdas so they can be passed straight to the dialog's title and text
 * slots.
 */
private val alertTitle: @Composable () -> Unit = { Text("终止当前任务") }

private val alertText: @Composable () -> Unit = { Text("终止后任务将不再继续执行，确定要终止吗？") }

/**
 * Drawn in the danger color to mark the destructive confirm choice, while the cancel label below
 * uses the primary text color.
 */
@Composable
private fun terminateConfirmLabel() {
    Text(text = "终止", color = taskDangerText)
}

@Composable
private fun cancelLabel() {
    Text(text = "取消", color = taskPrimaryText)
}
