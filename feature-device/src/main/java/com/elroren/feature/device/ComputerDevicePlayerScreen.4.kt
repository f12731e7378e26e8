package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.device.BrowserTaskOperation
import com.elroren.domain.device.ComputerPlayerTaskContext

// Applies a task action to the sheet state and reports the task mutation it triggers, if any.
internal fun ComputerPlayerTaskActionState.reduce(
    action: ComputerPlayerTaskAction,
): ComputerPlayerTaskActionReduction = when (action) {
    ComputerPlayerTaskAction.OpenCompleteTakeoverSheet -> ComputerPlayerTaskActionReduction(
        copy(actionSheet = ComputerPlayerTaskActionSheet.CompleteTakeover),
    )

    ComputerPlayerTaskAction.OpenMoreSheet -> ComputerPlayerTaskActionReduction(
        copy(actionSheet = ComputerPlayerTaskActionSheet.More),
    )

    ComputerPlayerTaskAction.DismissActionSheet -> ComputerPlayerTaskActionReduction(
        copy(actionSheet = null),
    )

    // Taps are honoured only while the complete-takeover sheet is open, so a stale tap after
    // dismissal is ignored and emits no mutation.
    ComputerPlayerTaskAction.SelectCompleteTakeover ->
        if (actionSheet == ComputerPlayerTaskActionSheet.CompleteTakeover) {
            ComputerPlayerTaskActionReduction(
                copy(actionSheet = null),
                ComputerPlayerTaskMutation.CompleteTakeover,
            )
        } else {
            ComputerPlayerTaskActionReduction(this)
        }

    // Terminate from the More sheet only opens the confirmation; the Terminate mutation comes
    // later from ConfirmTerminate.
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

    // Unlike SelectTerminate, this opens the confirmation whatever sheet is open, and closes that
    // sheet.
    ComputerPlayerTaskAction.RequestTerminateConfirmation -> ComputerPlayerTaskActionReduction(
        copy(
            actionSheet = null,
            showTerminateConfirmation = true,
        ),
    )

    ComputerPlayerTaskAction.DismissTerminateConfirmation -> ComputerPlayerTaskActionReduction(
        copy(showTerminateConfirmation = false),
    )

    // Emits Terminate only while the confirmation is showing, and clears it in the same step, so a
    // repeated confirm emits at most one Terminate.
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

    // A null or blank run id yields null, so no computer operation is issued.
    ComputerPlayerTaskContext.Computer -> runId
        ?.takeIf(String::isNotBlank)
        ?.let { id -> ComputerPlayerTaskOperation.Computer(id, action) }
}

private fun onViewportSizeChanged(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
    size: IntSize,
): Unit {
    // Only the new state is kept; other fields of the reduction are not used here.
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.ViewportChanged(ComputerPlayerToolbarSize(size.width, size.height))
    )
    writeToolbarState(toolbarState, result.state)
    return Unit
}

private fun onVncControllerReady(
    vncController: MutableState<ComputerVncController?>,
    controller: ComputerVncController,
): Unit {
    writeVncController(vncController, controller)
    return Unit
}

private fun onRemoteClipboardSynced(
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
): Unit {
    onFeedback(DeviceFeedbackKind.Success, "已同步远端剪贴板")
    return Unit
}

private fun onToggleViewportMode(
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    viewportMode: MutableState<ComputerViewportInteractionMode>,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    // The new mode is written before focusing, so the state already reads Remote when focus is
    // requested.
    val nextMode = readViewportMode(viewportMode).toggled()
    writeViewportMode(viewportMode, nextMode)
    if (nextMode == ComputerViewportInteractionMode.Remote) {
        // A controller that is not ready yet is skipped silently, but the mode still changes and
        // feedback is still sent.
        readVncController(vncController)?.focusRemoteViewport()
    }
    onFeedback(DeviceFeedbackKind.Text, nextMode.feedbackText)
    return Unit
}

private fun onFocusRemoteKeyboard(
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    val controller = readVncController(vncController)
    if (controller == null) {
        onFeedback(DeviceFeedbackKind.Text, "VNC 连接未就绪")
    } else {
        controller.focusRemoteKeyboard()
        onFeedback(DeviceFeedbackKind.Text, "已聚焦远端键盘")
    }
    return Unit
}

private fun onPasteClipboardToRemote(
    readClipboardText: () -> String,
    onFeedback: (DeviceFeedbackKind, String) -> Unit,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    val text = readClipboardText()
    // A missing controller is reported before a blank clipboard, so only one message is shown even
    // when both apply.
    val controller = readVncController(vncController)

    when {
        controller == null -> {
            onFeedback(DeviceFeedbackKind.Text, "VNC 连接未就绪")
        }

        text.isBlank() -> {
            onFeedback(DeviceFeedbackKind.Text, "未读取到本地剪贴板内容")
        }

        else -> {
            val onResult = { sent: Boolean ->
                if (sent) {
                    onFeedback(DeviceFeedbackKind.Success, "已同步到远端剪贴板")
                } else {
                    onFeedback(DeviceFeedbackKind.Text, "远端剪贴板通道不可用")
                }
            }
            // The outcome reaches the user through onResult; false means the remote clipboard
            // channel was unavailable.
            controller.pasteTextToRemote(text, onResult)
        }
    }
    return Unit
}

private fun onCollapseToolbar(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
    vncController: MutableState<ComputerVncController?>,
): Unit {
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.Collapse
    )
    writeToolbarState(toolbarState, result.state)
    // The remote keyboard is dismissed only when the reducer asks for it, after the collapsed
    // state is stored.
    if (result.dismissKeyboardBridge) {
        readVncController(vncController)?.dismissRemoteKeyboard()
    }
    return Unit
}

private fun onExpandToolbar(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
): Unit {
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.Expand
    )
    writeToolbarState(toolbarState, result.state)
    return Unit
}

private fun onToolbarSizeChanged(
    toolbarState: MutableState<ComputerPlayerToolbarState>,
    size: IntSize,
): Unit {
    val result = readToolbarState(toolbarState).reduce(
        ComputerPlayerToolbarAction.ToolbarChanged(ComputerPlayerToolbarSize(size.width, size.height))
    )
    writeToolbarState(toolbarState, result.state)
    return Unit
}
