/*
 * Describes the steps of four device detail operations as action values: load, agent session,
 * reboot and delete. Each operation has a started, a succeeded and a failed case. Every case
 * carries a requestId, so a started action can be matched to its outcome by that number.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail

sealed interface DeviceDetailAction {
    data class LoadStarted(val requestId: Long) : DeviceDetailAction

    data class LoadSucceeded(
        val requestId: Long,
        val device: DeviceDetail,
    ) : DeviceDetailAction

    /**
     * Only the load failure keeps an optional Throwable beside the message, and it defaults to
     * null when none is passed.
     */
    data class LoadFailed(
        val requestId: Long,
        val message: String,
        val error: Throwable? = null,
    ) : DeviceDetailAction

    data class AgentSessionStarted(val requestId: Long) : DeviceDetailAction

    data class AgentSessionSucceeded(
        val requestId: Long,
        val sessionId: String,
    ) : DeviceDetailAction

    data class AgentSessionFailed(
        val requestId: Long,
        val message: String,
    ) : DeviceDetailAction

    data class RebootStarted(val requestId: Long) : DeviceDetailAction

    data class RebootSucceeded(val requestId: Long) : DeviceDetailAction

    data class RebootFailed(
        val requestId: Long,
        val message: String,
    ) : DeviceDetailAction

    data class DeleteStarted(val requestId: Long) : DeviceDetailAction

    data class DeleteSucceeded(val requestId: Long) : DeviceDetailAction

    data class DeleteFailed(
        val requestId: Long,
        val message: String,
    ) : DeviceDetailAction
}
