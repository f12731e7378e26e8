/*
 * Enables drive sync for a pending environment switch, then resumes it via continueAfterPreflight.
 * A result that arrives after requestIdState has moved to a newer request is dropped; otherwise
 * the busy flag and dialog are reset first.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel

internal suspend fun enableDriveSyncAndContinue(
    store: ChatViewModel,
    syncVolumeId: String,
    request: PendingExecutionEnvironmentSwitch,
    onShowError: (String) -> Unit,
    requestIdState: MutableState<Long>,
    dialogBusyState: MutableState<Boolean>,
    dialogState: MutableState<ExecutionEnvironmentSwitchDialog>,
    inputAreaModel: InputAreaModel,
    onDismiss: () -> Unit,
    onShowText: (String) -> Unit,
    pendingState: MutableState<PendingExecutionEnvironmentSwitch?>,
) {
    val syncResult = store.enableExecutionEnvironmentDriveSync(syncVolumeId, request.target)
    // A failed Result counts as not enabled, the same as false.
    val enabled = syncResult.getOrDefault(false)
    // A newer request has replaced this one; drop the result.
    if (request.requestId != requestIdState.value) return
    // Reset only past the stale check, so a newer request's busy state is left untouched.
    dialogBusyState.value = false
    if (!enabled) {
        onShowError("\u5f00\u542f\u540c\u6b65\u5931\u8d25\uff0c\u4e91\u7aef\u548c\u672c\u5730\u6587\u4ef6\u4e0d\u4e00\u81f4\uff0c\u540e\u7eed\u53ef\u5728\u4e91\u76d8\u4e2d\u624b\u52a8\u5f00\u542f\u3002")
    }
    dialogState.value = ExecutionEnvironmentSwitchDialog.None
    // Runs even when enabling failed: the error is shown, but the switch still proceeds.
    continueAfterPreflight(
        inputAreaModel,
        requestIdState,
        dialogState,
        onShowError,
        onDismiss,
        onShowText,
        store,
        pendingState,
        dialogBusyState,
        request,
    )
}
