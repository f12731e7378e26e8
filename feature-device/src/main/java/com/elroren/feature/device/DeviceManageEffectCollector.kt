/*
 * Handles device-management effects. A delete success reports a tracking event for the device held
 * in the shared pending-delete state, then clears that state. A feedback effect goes straight to
 * the caller's callback.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceSummary
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class DeviceManageEffectCollector(
    private val onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    private val deleteDevice: MutableState<DeviceSummary?>,
    private val productTrackingReporter: DeviceProductTrackingReporter,
) : FlowCollector<DeviceManageEffect> {
    override suspend fun emit(value: DeviceManageEffect) {
        when (value) {
            DeviceManageEffect.DeleteSucceeded -> {
                val device = deleteDevice.value
                // If no device is pending, the tracking report is skipped and only the state is
                // cleared.
                if (device != null) {
                    productTrackingReporter.reportSafely(
                        deviceDeleteSucceededTrackingEvent(
                            device.kind,
                            device.id,
                        ),
                    )
                }
                // Cleared in every case, so a later success cannot report this device again.
                deleteDevice.value = null
            }

            is DeviceManageEffect.ShowFeedback -> {
                onShowFeedback(value.kind, value.message)
            }
        }
    }
}
