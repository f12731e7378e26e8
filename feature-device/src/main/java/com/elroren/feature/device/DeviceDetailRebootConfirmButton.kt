/*
 * Confirm button for the reboot prompt: a tap clears the pending confirm target and asks the store
 * to reboot the device captured in target.
 */
package com.elroren.feature.device

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elroren.domain.device.DeviceDetail

internal class DeviceDetailRebootConfirmButton(
    private val uiState: State<DeviceDetailUiState>,
    private val store: DeviceDetailStore,
    private val target: DeviceDetail,
    private val rebootConfirmDevice: MutableState<DeviceDetail?>,
) {
    @Composable
    fun Content() {
        TextButton(
            onClick = remember(uiState, store, target) {
                {
                    // Cleared before the check, so the target is dropped even when a reboot
                    // already in progress makes this tap dispatch nothing.
                    rebootConfirmDevice.value = null
                    if (!uiState.value.rebooting) {
                        store.dispatch(DeviceDetailIntent.RebootConfirmed(target))
                    }
                }
            },
            content = { Text("确认") },
        )
    }
}
