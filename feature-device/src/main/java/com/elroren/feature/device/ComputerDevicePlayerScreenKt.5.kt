package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.ComputerPlayerData
import com.elroren.domain.device.ComputerPlayerTaskContext
import com.elroren.domain.device.DeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs the task operation on the repository; computer tasks reload the player afterwards,
// browser tasks notify the caller and leave the screen.
private fun operateTask(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    successMessage: String,
    action: String,
) {
    scope.launch {
        setOperating(operating, true)
        // The task context and runId come from the currently loaded player data when there is one.
        // The passed context is only a fallback for before the first load.
        val taskContext = playerDataOf(playerData)?.taskContext ?: context
        // When the context yields no operation, for example with no runId, the coroutine ends here
        // and no repository call or feedback happens.
        val operation =
            taskContext.toPlayerTaskOperation(
                runId = playerDataOf(playerData)?.currentTask?.runId,
                action = action,
            ) ?: return@launch
        val result =
            when (operation) {
                is ComputerPlayerTaskOperation.Computer -> {
                    repository.operateComputerTask(operation.runId, operation.action)
                }
                is ComputerPlayerTaskOperation.Browser -> {
                    repository.operateBrowserTask(operation.sessionId, operation.clawId, operation.operation)
                }
            }
        result
            .onSuccess {
                // Success feedback is shown before the reload or navigation starts.
                onShowFeedback(DeviceFeedbackKind.Success, successMessage)
                when (operation) {
                    is ComputerPlayerTaskOperation.Browser -> {
                        // The caller is notified before leaving, so it can refresh its browser
                        // task state while this screen is still the one being closed.
                        onBrowserTaskUpdated()
                        onBack()
                    }
                    is ComputerPlayerTaskOperation.Computer -> {
                        // Only computer tasks reload the player, so the header reflects the new
                        // task status. The reload uses the passed context, not the one taken from
                        // the player data.
                        load(
                            scope = scope,
                            repository = repository,
                            computerId = computerId,
                            context = context,
                            loading = loading,
                            errorText = errorText,
                            playerData = playerData,
                        )
                    }
                }
            }.onFailure {
                // An exception with a null message still produces an error toast through this
                // fallback text.
                onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "任务操作失败")
            }
        // Reached after both success and failure, so the operating flag is cleared whichever way
        // the call ends.
        setOperating(operating, false)
    }
}

/**
 * Setters like this one only assign the value, so each state change at the call sites has an
 * explicit name.
 */
private fun MutableState<ComputerPlayerData?>.setPlayerData(value: ComputerPlayerData) {
    this.value = value
}

private fun MutableState<ComputerPlayerTaskActionState>.setTaskActionState(value: ComputerPlayerTaskActionState) {
    this.value = value
}

private fun MutableState<String?>.setErrorText(value: String?) {
    this.value = value
}

private fun MutableState<ComputerVncController?>.setVncController(value: ComputerVncController?) {
    this.value = value
}

private fun MutableState<ComputerViewportInteractionMode>.setViewportInteractionMode(
    value: ComputerViewportInteractionMode,
) {
    this.value = value
}

private fun MutableState<ComputerPlayerToolbarState>.setToolbarState(
    value: ComputerPlayerToolbarState,
) {
    this.value = value
}

// Reduces the action into the new action state and runs the resulting task mutation, if any.
internal fun dispatchTaskAction(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
    action: ComputerPlayerTaskAction,
) {
    // The reduced state is stored before the mutation runs, so the sheet or confirmation changes
    // immediately and does not wait for the network call.
    val reduction = taskActionStateOf(taskActionState).reduce(action)
    taskActionState.setTaskActionState(reduction.state)
    // Only RESUME and TERMINATE reach the repository. A null mutation is a pure UI transition such
    // as opening or dismissing a sheet.
    when (reduction.mutation) {
        // Completing takeover maps to the "resume" action string given to toPlayerTaskOperation.
        ComputerPlayerTaskMutation.RESUME -> {
            operateTask(
                scope = scope,
                context = context,
                repository = repository,
                computerId = computerId,
                loading = loading,
                errorText = errorText,
                playerData = playerData,
                operating = operating,
                onBack = onBack,
                onShowFeedback = onShowFeedback,
                onBrowserTaskUpdated = onBrowserTaskUpdated,
                successMessage = "已完成接管",
                action = "resume",
            )
        }
        // The success text is only shown once the repository call succeeds.
        ComputerPlayerTaskMutation.TERMINATE -> {
            operateTask(
                scope = scope,
                context = context,
                repository = repository,
                computerId = computerId,
                loading = loading,
                errorText = errorText,
                playerData = playerData,
                operating = operating,
                onBack = onBack,
                onShowFeedback = onShowFeedback,
                onBrowserTaskUpdated = onBrowserTaskUpdated,
                successMessage = "已终止任务",
                action = "terminate",
            )
        }
        null -> Unit
    }
}

/**
 * Each of these wrappers forwards one fixed ComputerPlayerTaskAction to dispatchTaskAction. The
 * reducer decides whether that action also mutates the task.
 */
private fun openCompleteTakeoverSheet(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.OpenCompleteTakeoverSheet,
    )
}

private fun openMoreSheet(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.OpenMoreSheet,
    )
}

private fun requestTerminateConfirmation(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.RequestTerminateConfirmation,
    )
}

private fun dismissActionSheet(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.DismissActionSheet,
    )
}

private fun selectCompleteTakeover(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.SelectCompleteTakeover,
    )
}

private fun selectTerminate(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.SelectTerminate,
    )
}

private fun dismissTerminateConfirmation(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.DismissTerminateConfirmation,
    )
}

internal fun ComputerPlayerData.connectionErrorText(errorText: String?): String {
    // A blank error text counts as absent. The fallback message then depends on whether an
    // instance id was obtained at all.
    return errorText?.takeIf { it.isNotBlank() }
        ?: if (instanceId.isBlank()) {
            "未获取到云电脑实例"
        } else {
            "获取云电脑连接地址失败"
        }
}

internal fun ComputerPlayerData.shouldMountVnc(): Boolean {
    // The VNC view is mounted only when a non-blank URL exists. A whitespace-only URL counts as
    // missing.
    return vncUrl.isNotBlank()
}

internal fun ComputerPlayerData.viewportPresentation(): ComputerPlayerViewportPresentation {
    return when {
        // Without a usable VNC URL the viewport shows the connection state, and
        // connectionErrorText supplies its message.
        shouldMountVnc() -> ComputerPlayerViewportPresentation.VncOnly
        else -> ComputerPlayerViewportPresentation.ConnectionState
    }
}

internal fun computerPlayerHeaderPresentation(
    taskContext: ComputerPlayerTaskContext,
    taskStatus: String?,
): ComputerPlayerHeaderPresentation {
    // Status matching ignores case and looks for substrings, so "RUNNING" and "task_waiting" both
    // match. A null status becomes empty and matches nothing.
    val normalizedStatus = taskStatus.orEmpty().lowercase()
    // Browser tasks can always complete takeover, whatever their status. Computer tasks can only
    // do so while interrupted or waiting.
    val canCompleteTakeover =
        taskContext is ComputerPlayerTaskContext.Browser ||
            normalizedStatus.contains("interrupted") ||
            normalizedStatus.contains("waiting")
    val canTerminate =
        normalizedStatus.contains("running") ||
            normalizedStatus.contains("pending") ||
            normalizedStatus.contains("resumed")
    return ComputerPlayerHeaderPresentation(
        actions =
            when {
                // Complete takeover takes priority over terminate, so a status containing both
                // "waiting" and "running" shows CompleteTakeover and More, never Terminate. For
                // example, "Interrupted" gives [CompleteTakeover, More], "pending" gives
                // [Terminate], and a null status on a computer task gives an empty list.
                canCompleteTakeover -> {
                    listOf(
                        ComputerPlayerHeaderAction.CompleteTakeover,
                        ComputerPlayerHeaderAction.More,
                    )
                }
                canTerminate -> listOf(ComputerPlayerHeaderAction.Terminate)
                else -> emptyList()
            },
    )
}
