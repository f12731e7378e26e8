/*
 * Composable button that confirms ending the mobile device's task. A tap closes the confirm
 * dialog, then hands the repository, the shared state holders and the feedback callback to
 * operateTask.
 */
package com.elroren.feature.device

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.MobilePlayerData
import kotlinx.coroutines.CoroutineScope

@Composable
private fun TerminateButtonContent(
    scope: CoroutineScope,
    deviceRepository: DeviceRepository,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    mobileId: String,
    showTerminateConfirm: MutableState<Boolean>,
    dataState: MutableState<MobilePlayerData?>,
    operatingState: MutableState<Boolean>,
    refreshingState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>
) {
    // The dialog flag is cleared before operateTask is called, so the dialog closes even if that
    // call throws. The task is requested with the terminate action and its feedback text.
    TextButton(onClick = {
        showTerminateConfirm.value = false
        operateTask(
            scope,
            dataState,
            deviceRepository,
            operatingState,
            onShowFeedback,
            mobileId,
            refreshingState,
            loadingState,
            "terminate",
            "已终止任务"
        )
    }, content = { Text("终止") })
}
