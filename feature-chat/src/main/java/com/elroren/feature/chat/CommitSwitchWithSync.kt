/*
 * Enables sync while committing a switch by forwarding every argument unchanged to commitSwitch,
 * adding only a literal true flag.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel

internal suspend fun commitSwitchWithSync(
    request: PendingExecutionEnvironmentSwitch,
    onShowError: (String) -> Unit,
    inputAreaModel: InputAreaModel,
    onDismiss: () -> Unit,
    onShowText: (String) -> Unit,
    requestIdState: MutableState<Long>,
    store: ChatViewModel,
    pendingState: MutableState<PendingExecutionEnvironmentSwitch?>,
    dialogState: MutableState<ExecutionEnvironmentSwitchDialog>,
    dialogBusyState: MutableState<Boolean>,
) {
    // Arguments are positional and in a different order from this function's parameters, so keep
    // them aligned with commitSwitch's list, with request and true last.
    commitSwitch(
        onShowError,
        inputAreaModel,
        onDismiss,
        onShowText,
        requestIdState,
        store,
        pendingState,
        dialogState,
        dialogBusyState,
        request,
        true,
    )
}
