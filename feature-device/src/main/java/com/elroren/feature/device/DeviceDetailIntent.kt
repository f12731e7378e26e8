/*
 * Sealed set of screen and user events for device detail. Confirm and data-change events carry a
 * whole DeviceDetail, while opening a chat carries only the agent id.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail

sealed interface DeviceDetailIntent {
    data object ScreenVisible : DeviceDetailIntent

    data class QueryDataChanged(val device: DeviceDetail) : DeviceDetailIntent

    data object Retry : DeviceDetailIntent

    data class RebootConfirmed(val device: DeviceDetail) : DeviceDetailIntent

    data class OpenAgentChat(val agentId: String) : DeviceDetailIntent

    data class DeleteConfirmed(val device: DeviceDetail) : DeviceDetailIntent
}
