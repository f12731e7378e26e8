/*
 * Declares suspending calls to load, reboot or delete a device and to fetch an agent session id
 * string.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary

interface DeviceDetailActor {
    suspend fun load(
        kind: DeviceKind,
        deviceId: String,
        force: Boolean,
    ): DeviceDetail

    suspend fun loadAgentSession(agentId: String): String

    suspend fun reboot(
        kind: DeviceKind,
        deviceId: String,
    )

    /**
     * Delete takes a whole DeviceSummary rather than a kind and id pair.
     */
    suspend fun delete(device: DeviceSummary)
}
