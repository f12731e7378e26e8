package com.elroren.feature.device

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind

private class DeviceDetailRebootAction(
    private val kind: DeviceKind,
    private val detailActionsEnabled: Boolean,
    private val productTrackingReporter: DeviceProductTrackingReporter,
    private val deviceId: String,
    private val uiState: State<DeviceDetailUiState>,
    private val rebootConfirmDevice: MutableState<DeviceDetail?>,
) {
    @Composable
    fun RowScope.Content() {
        // Personal devices get no reboot action; it stays hidden until a device has loaded.
        if (kind != DeviceKind.Personal && uiState.value.device != null) {
            // The label switches while rebooting, but enablement follows detailActionsEnabled
            // only.
            HeaderTextAction(
                if (uiState.value.rebooting) "重启中..." else "重启设备",
                detailActionsEnabled,
                remember(
                    productTrackingReporter,
                    kind,
                    deviceId,
                    uiState,
                ) {
                    {
                        // The false flag marks the tap; the true event is sent on RebootSucceeded.
                        reportSafely(
                            productTrackingReporter,
                            deviceRebootTrackingEvent(kind, deviceId, false),
                        )
                        // Reads uiState at click time, so the dialog targets the currently loaded
                        // device.
                        rebootConfirmDevice.value = uiState.value.device
                    }
                },
            )
        }
    }
}
