/*
 * Drives a remote computer player screen: a composable keeps task-action state, runs any mutation
 * the reducer produces through the repository and shows a terminate confirmation, while helper
 * composables draw a toolbar icon, a connection card, info rows and a task status banner. Task
 * actions pass through reduce, which returns the next sheet state and at most one mutation.
 * applyComputerPlayerTaskMutation then reads the player data, maps the mutation to a computer or
 * browser operation, runs it and reads the data again. The on* handlers take MutableState holders
 * and callbacks, so toolbar, viewport-mode and VNC controller state live with the caller and are
 * updated by reading, reducing and writing back.
 */
package com.elroren.feature.device

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.elroren.domain.device.ComputerPlayerData
import com.elroren.domain.device.ComputerPlayerTaskContext
import com.elroren.domain.device.DeviceRepository
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.device.BrowserTaskOperation

/**
 * Only the terminate confirmation is drawn here; the remembered data, loading and error states are
 * written when a mutation returns. computerId and taskContext are passed unchanged to the
 * repository for each mutation.
 */
@Composable
fun ComputerDevicePlayerScreen(
    computerId: String,
    taskContext: ComputerPlayerTaskContext,
    deviceRepository: DeviceRepository,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    var data by remember { mutableStateOf<ComputerPlayerData?>(null) }
    var loading by remember { mutableStateOf(true) }
    var errorText by remember { mutableStateOf("") }
    var operating by remember { mutableStateOf(false) }
    // Survives recomposition; every task action must go through dispatchTaskAction so this state
    // and the dialog stay in step.
    var taskActionState by remember {
        mutableStateOf(ComputerPlayerTaskActionState())
    }

    // Reduces the action synchronously and stores the new state at once, so sheets and the dialog
    // close before any network call; a coroutine is launched only when the reduction carries a
    // mutation, e.g. ConfirmTerminate while confirming hides the dialog and then runs Terminate.
    fun dispatchTaskAction(action: ComputerPlayerTaskAction) {
        val reduction = taskActionState.reduce(action)
        taskActionState = reduction.state
        val mutation = reduction.mutation ?: return
        // Raised before launching and cleared after the result is handled, whichever way it went,
        // so it spans the whole mutation.
        operating = true
        scope.launch {
            deviceRepository.applyComputerPlayerTaskMutation(computerId, taskContext, mutation)
                .onSuccess { current ->
                    data = current
                    loading = false
                    errorText = ""
                    onBrowserTaskUpdated()
                }
                .onFailure { throwable ->
                    errorText = throwable.message.orEmpty()
                    onShowFeedback(DeviceFeedbackKind.Error, errorText)
                }
            operating = false
        }
    }

    // Confirmation dialog shown before the running task is terminated.
    if (taskActionState.showTerminateConfirmation) {
        // Dismiss and confirm both route through the reducer; confirm yields Terminate only while
        // the flag is still set, so a second tap after the first has cleared it sends nothing.
        AlertDialog(
            onDismissRequest = {
                dispatchTaskAction(ComputerPlayerTaskAction.DismissTerminateConfirmation)
            },
            confirmButton = {
                TextButton(
                    onClick = { dispatchTaskAction(ComputerPlayerTaskAction.ConfirmTerminate) }
                ) {
                    Text(text = stringResource(R.string.computer_player_terminate_confirm))
                }
            }
        )
    }
}

/**
 * Square tap target sized s8 holding an s4 icon; when active it has a light filled background with
 * the theme background colour as tint, otherwise a transparent background and a faint white tint.
 */
@Composable
internal fun ToolbarIcon(
    icon: ImageVector,
    onClick: () -> Unit,
    contentDescription: String,
    active: Boolean = false,
) {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s8)
            .background(
                color = if (active) CozeTokens.Palette.Alpha.white80 else Color.Transparent,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(CozeTokens.Spacing.s4),
            tint = if (active) CozeTokens.Palette.Base.background else CozeTokens.Palette.Alpha.white10,
        )
    }
}

// Fetches the computer's player data and publishes it, or the failure message, into the given states.
internal fun load(
    scope: CoroutineScope,
    deviceRepository: DeviceRepository,
    computerId: String,
    taskContext: ComputerPlayerTaskContext,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    data: MutableState<ComputerPlayerData?>,
) {
    // Each call launches its own coroutine, so overlapping calls can finish in any order and the
    // last one to finish sets the final values.
    scope.launch {
        // Loading is raised and the error cleared before the request, so an earlier error
        // disappears while the new fetch runs.
        loading.value = true
        errorText.value = null
        deviceRepository.getComputerPlayerData(computerId, taskContext)
            .onSuccess { result ->
                data.value = result
                errorText.value = result.vncErrorText
            }
            .onFailure { error ->
                errorText.value = error.message ?: "电脑设备加载失败"
            }
        // Reached after either outcome, since onSuccess and onFailure only run their callbacks and
        // return the Result.
        loading.value = false
    }
}

/**
 * Centred translucent card at 88% of the width: the name on one ellipsized line, the connection
 * text built by connectionErrorText from errorText, an optional spec, instance and address rows,
 * and task info.
 */
@Composable
internal fun ComputerConnectionState(
    icons: DeviceIcons,
    data: ComputerPlayerData,
    errorText: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(0.88f)
            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
            .padding(horizontal = CozeTokens.Spacing.s5, vertical = CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = icons.monitor,
            contentDescription = null,
            modifier = Modifier.size(44.dp),
            tint = Color.White,
        )
        Text(
            text = data.name,
            color = Color.White,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = data.connectionErrorText(errorText),
            color = Color.White.copy(alpha = 0.64f),
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
        // A blank spec is skipped entirely rather than drawn as an empty line.
        if (data.spec.isNotBlank()) {
            Text(
                text = data.spec,
                color = Color.White.copy(alpha = 0.72f),
                style = CozeTokens.Typography.mini13,
            )
        }
        // Blank values are replaced with placeholders so each row keeps a visible value; a blank
        // instance id shows as a dash.
        PlayerInfoRow("实例", data.instanceId.ifBlank { "-" })
        PlayerInfoRow("连接", data.primaryIpAddress.ifBlank { "未获取到连接地址" })
        // Task info appears only when the data carries a current task.
        data.currentTask?.let { task ->
            ComputerTaskInfo(task)
        }
    }
}

/**
 * Fills the parent and centres its content both ways; the content runs in ColumnScope so callers
 * can use column modifiers.
 */
@Composable
internal fun PlayerCenterState(
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * The label has a fixed 48dp width so values in stacked rows line up; the value is cut to one line
 * with an ellipsis.
 */
@Composable
private fun PlayerInfoRow(
    label: String,
    value: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "$label:",
            modifier = Modifier.width(48.dp),
            color = Color.White.copy(alpha = 0.48f),
            style = CozeTokens.Typography.xs12,
        )
        Text(
            value,
            color = Color.White.copy(alpha = 0.72f),
            style = CozeTokens.Typography.xs12,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows a banner only for active statuses, found by substring match on the lowercased status.
 */
@Composable
internal fun TaskStatusBar(
    icons: DeviceIcons,
    status: String,
) {
    val lower = status.lowercase()
    // Interrupted or waiting tasks are shown as needing the user to take over.
    val blocked = "interrupted" in lower || "waiting" in lower
    // Blocked counts as active, so blocked states always show; e.g. "RUNNING_STEP" lowercases to
    // contain "running" and shows the white banner, while "completed" matches nothing and the
    // function returns before drawing.
    val active = blocked || "running" in lower || "pending" in lower || "resumed" in lower
    if (!active) return

    // A blocked status uses an orange background, alert icon and orange text; otherwise a faint
    // white background, loader icon and white text.
    val background = if (blocked) CozeTokens.Palette.Chromatic.Orange.orange1 else Color.White.copy(alpha = 0.10f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = if (blocked) icons.circleAlert else icons.loaderCircle,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (blocked) CozeTokens.Palette.Chromatic.Orange.orange3 else Color.White,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s2))
        Text(
            if (blocked) "云电脑等待接管" else "云电脑任务运行中",
            color = if (blocked) CozeTokens.Palette.Chromatic.Orange.orange3 else Color.White,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

// Applies a task action to the sheet state and reports the task mutation it triggers, if any.
internal fun ComputerPlayerTaskActionState.reduce(
    action: ComputerPlayerTaskAction,
): ComputerPlayerTaskActionReduction = when (action) {
    // Opening either sheet replaces whichever sheet was open and leaves the confirmation flag
    // untouched.
    ComputerPlayerTaskAction.OpenCompleteTakeoverSheet -> ComputerPlayerTaskActionReduction(
        copy(actionSheet = ComputerPlayerTaskActionSheet.CompleteTakeover),
    )

    ComputerPlayerTaskAction.OpenMoreSheet -> ComputerPlayerTaskActionReduction(
        copy(actionSheet = ComputerPlayerTaskActionSheet.More),
    )

    ComputerPlayerTaskAction.DismissActionSheet -> ComputerPlayerTaskActionReduction(
        copy(actionSheet = null),
    )

    // A selection counts only while its own sheet is open; otherwise the state is returned
    // unchanged with no mutation, so a late tap after the sheet closed does nothing.
    ComputerPlayerTaskAction.SelectCompleteTakeover ->
        if (actionSheet == ComputerPlayerTaskActionSheet.CompleteTakeover) {
            ComputerPlayerTaskActionReduction(
                copy(actionSheet = null),
                ComputerPlayerTaskMutation.CompleteTakeover,
            )
        } else {
            ComputerPlayerTaskActionReduction(this)
        }

    // Choosing terminate from the More sheet does not terminate yet: it closes the sheet and asks
    // for confirmation.
    ComputerPlayerTaskAction.SelectTerminate ->
        if (actionSheet == ComputerPlayerTaskActionSheet.More) {
            ComputerPlayerTaskActionReduction(
                copy(
                    actionSheet = null,
                    showTerminateConfirmation = true,
                ),
            )
        } else {
            ComputerPlayerTaskActionReduction(this)
        }

    // Opens the confirmation from any state and closes any open sheet, without needing the More
    // sheet first.
    ComputerPlayerTaskAction.RequestTerminateConfirmation -> ComputerPlayerTaskActionReduction(
        copy(
            actionSheet = null,
            showTerminateConfirmation = true,
        ),
    )

    ComputerPlayerTaskAction.DismissTerminateConfirmation -> ComputerPlayerTaskActionReduction(
        copy(showTerminateConfirmation = false),
    )

    // Terminate is produced only while confirmation is showing, and the flag is cleared in the
    // same step; a first ConfirmTerminate returns Terminate with the flag false, so a repeated one
    // takes the else branch and returns no mutation.
    ComputerPlayerTaskAction.ConfirmTerminate ->
        if (showTerminateConfirmation) {
            ComputerPlayerTaskActionReduction(
                copy(showTerminateConfirmation = false),
                ComputerPlayerTaskMutation.Terminate,
            )
        } else {
            ComputerPlayerTaskActionReduction(this)
        }
}

// Runs the mutation as the task operation of the computer's current task, then reads the player
// data again so the caller shows the task's new status.
internal suspend fun DeviceRepository.applyComputerPlayerTaskMutation(
    computerId: String,
    taskContext: ComputerPlayerTaskContext,
    mutation: ComputerPlayerTaskMutation,
): Result<ComputerPlayerData> = runCatching {
    // Fresh data is read first, so the run id and task context used below belong to the task that
    // is current now, not the one the screen last showed.
    val current = getComputerPlayerData(computerId, taskContext).getOrThrow()
    // Mutations map to the action strings toPlayerTaskOperation expects; CompleteTakeover becomes
    // "resume".
    val action = when (mutation) {
        ComputerPlayerTaskMutation.CompleteTakeover -> "resume"
        ComputerPlayerTaskMutation.Terminate -> "terminate"
    }
    // Uses the task context carried by the fetched data, while the parameter only drives fetching;
    // a null operation stops with an error that runCatching returns as a failure.
    val operation = current.taskContext.toPlayerTaskOperation(current.currentTask?.runId, action)
        ?: error("当前没有可操作的电脑任务")
    // Either branch returns a Result, and getOrThrow turns its failure into this function's
    // failure, so the final read is skipped.
    when (operation) {
        is ComputerPlayerTaskOperation.Computer -> operateComputerTask(operation.runId, operation.action)
        is ComputerPlayerTaskOperation.Browser ->
            operateBrowserTask(operation.sessionId, operation.clawId, operation.operation)
    }.getOrThrow()
    // Read once more after the operation so the returned data shows the task's new status.
    getComputerPlayerData(computerId, taskContext).getOrThrow()
}

// Browser tasks always map to an operation; computer tasks need a non-blank run id.
internal fun ComputerPlayerTaskContext.toPlayerTaskOperation(
    runId: String?,
    action: String,
): ComputerPlayerTaskOperation? = when (this) {
    is ComputerPlayerTaskContext.Browser -> ComputerPlayerTaskOperation.Browser(
        sessionId,
        clawId,
        when (action) {
            "resume" -> BrowserTaskOperation.Resume
            else -> BrowserTaskOperation.Terminate
        },
    )

    // The browser branch ignores the run id and maps any action other than "resume" to Terminate;
    // here a null or blank run id yields null, e.g. "  " fails isNotBlank.
    ComputerPlayerTaskContext.Computer -> runId
        ?.takeIf(String::isNotBlank)
        ?.let { id -> ComputerPlayerTaskOperation.Computer(id, action) }
}

/**
 * Turns the pixel size into a float toolbar size, reduces the toolbar state with ViewportChanged
 * and writes back only the new state.
 */
internal fun onViewportSizeChanged(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
    size: IntSize,
): Unit {
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.ViewportChanged(ComputerPlayerToolbarSize(size.width.toFloat(), size.height.toFloat()))
    )
    writeToolbarState(toolbarState, result.state)
    return Unit
}

/**
 * Stores the controller so the other handlers can reach it; handlers that find no controller
 * report it as not ready or skip the call.
 */
internal fun onVncControllerReady(
    vncController: MutableState<ComputerVncController?>,
    controller: ComputerVncController,
): Unit {
    writeVncController(vncController, controller)
    return Unit
}

/**
 * Reports a completed remote clipboard sync as success feedback.
 */
internal fun onRemoteClipboardSynced(
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
): Unit {
    onFeedback(DeviceFeedbackKind.Success, "已同步远端剪贴板")
    return Unit
}

internal fun onToggleViewportMode(
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    viewportMode: MutableState<ComputerViewportInteractionMode>,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    // The new mode is written before focusing, and the remote viewport is focused only when
    // switching into Remote and a controller exists; the feedback text comes from the new mode.
    val nextMode = readViewportMode(viewportMode).toggled()
    writeViewportMode(viewportMode, nextMode)
    if (nextMode == ComputerViewportInteractionMode.Remote) {
        readVncController(vncController)?.focusRemoteViewport()
    }
    onFeedback(DeviceFeedbackKind.Text, nextMode.feedbackText)
    return Unit
}

internal fun onFocusRemoteKeyboard(
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    // Without a controller only the not-ready feedback is shown and nothing is focused.
    val controller = readVncController(vncController)
    if (controller == null) {
        onFeedback(DeviceFeedbackKind.Text, "VNC 连接未就绪")
    } else {
        controller.focusRemoteKeyboard()
        onFeedback(DeviceFeedbackKind.Text, "已聚焦远端键盘")
    }
    return Unit
}

internal fun onPasteClipboardToRemote(
    readClipboardText: () -> String,
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    // The local clipboard is read before any check, even when no controller exists.
    val text = readClipboardText()
    val controller = readVncController(vncController)

    // The controller is checked before the text, so with both missing the not-ready message is the
    // one shown.
    when {
        controller == null -> {
            onFeedback(DeviceFeedbackKind.Text, "VNC 连接未就绪")
        }

        text.isBlank() -> {
            onFeedback(DeviceFeedbackKind.Text, "未读取到本地剪贴板内容")
        }

        else -> {
            // Feedback waits for the controller's callback, which reports whether the text reached
            // the remote clipboard.
            val onResult = { sent: Boolean ->
                if (sent) {
                    onFeedback(DeviceFeedbackKind.Success, "已同步到远端剪贴板")
                } else {
                    onFeedback(DeviceFeedbackKind.Text, "远端剪贴板通道不可用")
                }
            }
            controller.pasteTextToRemote(text, onResult)
        }
    }
    return Unit
}

internal fun onCollapseToolbar(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    // Collapsing can ask for the remote keyboard to be dismissed; that happens after the new state
    // is written and only if a controller exists.
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.Collapse
    )
    writeToolbarState(toolbarState, result.state)
    if (result.dismissKeyboardBridge) {
        readVncController(vncController)?.dismissRemoteKeyboard()
    }
    return Unit
}

internal fun onExpandToolbar(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
): Unit {
    // Expanding only updates state; unlike collapse it never touches the controller.
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.Expand
    )
    writeToolbarState(toolbarState, result.state)
    return Unit
}

internal fun onToolbarSizeChanged(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
    size: IntSize,
): Unit {
    // Same size conversion as the viewport handler, but reduced as a toolbar size change.
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.ToolbarChanged(ComputerPlayerToolbarSize(size.width.toFloat(), size.height.toFloat()))
    )
    writeToolbarState(toolbarState, result.state)
    return Unit
}
