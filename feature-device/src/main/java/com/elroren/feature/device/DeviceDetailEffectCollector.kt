/*
 * Turns each one-shot effect from the device detail store into UI work. Delete and reboot
 * successes are reported through productTrackingReporter. Every other effect is handed to the
 * matching screen callback with its payload.
 */
package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceDetailEffectCollector(
    private val productTrackingReporter: DeviceProductTrackingReporter,
    private val kind: DeviceKind,
    private val deviceId: String,
    private val onDeviceChanged: () -> Unit,
    private val onBack: () -> Unit,
    private val onOpenAgentChat: (String) -> Unit,
    private val onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    private val deleteConfirmDevice: MutableState<DeviceDetail?>,
) : FlowCollector<DeviceDetailEffect> {
    override suspend fun emit(value: DeviceDetailEffect) {
        when (value) {
            is DeviceDetailEffect.DeleteSucceeded -> {
                // Delete tracking is reported before the pending delete-confirm target is reset to
                // null.
                productTrackingReporter.reportSafely(deviceDeleteSucceededTrackingEvent(kind, deviceId),
                )
                deleteConfirmDevice.value = null
            }

            is DeviceDetailEffect.RebootSucceeded -> productTrackingReporter.reportSafely(deviceRebootTrackingEvent(kind, deviceId, true),
            )

            is DeviceDetailEffect.DeviceChanged -> onDeviceChanged()
            is DeviceDetailEffect.NavigateBack -> onBack()
            is DeviceDetailEffect.OpenAgentChat -> onOpenAgentChat(value.sessionId)
            is DeviceDetailEffect.ShowFeedback -> onShowFeedback(value.kind, value.message)
        }
    }
}
