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
    var taskActionState by remember {
        mutableStateOf(computerPlayerTaskActionState())
    }

    // State advances before any repository call; a reduction without a mutation stops here and
    // never reaches the repository.
    fun dispatchTaskAction(action: ComputerPlayerTaskAction) {
        val reduction = taskActionState.reduce(action)
        taskActionState = reduction.state
        val mutation = reduction.mutation ?: return
        // Set before launching and cleared after success or failure alike, so it covers the whole
        // request.
        operating = true
        scope.launch {
            deviceRepository.applyComputerPlayerTaskMutation(computerId, taskContext, mutation)
                .onSuccess { current ->
                    data = current
                    loading = false
                    errorText = ""
                    // Only a successful mutation notifies the caller; a failure is reported
                    // through onShowFeedback instead.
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
    if (taskActionState.terminationFlow == ComputerPlayerTerminationFlow.Confirming) {
        // Dismissal goes through the reducer like the button, so whether this dialog shows depends
        // only on taskActionState.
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
