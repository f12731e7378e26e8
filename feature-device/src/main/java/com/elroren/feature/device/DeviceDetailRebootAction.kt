/*
 * Renders the reboot control in the device detail header. A tap reports a tap tracking event and
 * stores the current device as the reboot-confirm target. The class itself never starts a reboot.
 * HeaderTextAction draws the clickable text used by header actions.
 */
package com.elroren.feature.device

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind

internal class DeviceDetailRebootAction(
    private val kind: DeviceKind,
    private val detailActionsEnabled: Boolean,
    private val productTrackingReporter: DeviceProductTrackingReporter,
    private val deviceId: String,
    private val uiState: State<DeviceDetailUiState>,
    private val rebootConfirmDevice: MutableState<DeviceDetail?>,
) {
    @Composable
    fun RowScope.Content() {
        // Hidden for DeviceKind.Personal and until the state holds a device, so the control only
        // appears once there is a device to confirm.
        if (kind != DeviceKind.Personal && uiState.value.device != null) {
            // The label switches to the in-progress text while uiState reports rebooting, but
            // whether it is enabled comes only from detailActionsEnabled.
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
                        // The lambda reads uiState.value when tapped, not when remembered, so the
                        // stored target is the latest device; false marks this tracking event as
                        // the tap rather than a finished reboot.
                        productTrackingReporter.reportSafely(deviceRebootTrackingEvent(kind, deviceId, false),
                        )
                        rebootConfirmDevice.value = uiState.value.device
                    }
                },
            )
        }
    }
}

// A text button in the detail page's header; a disabled one is drawn muted and ignores taps.
@Composable
internal fun RowScope.HeaderTextAction(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(start = CozeTokens.Spacing.s3)
            .cozeClickable(enabled = enabled, onClick = onClick),
        color = if (enabled) DevicePrimaryText else DeviceTertiaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}
