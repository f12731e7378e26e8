/*
 * Sealed set of the four requests the device detail screen can issue, so a `when` over it needs no
 * else branch.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail

sealed interface DeviceDetailCommand {
    data class Load(val force: Boolean) : DeviceDetailCommand

    data class LoadAgentSession(val agentId: String) : DeviceDetailCommand

    data class Reboot(val device: DeviceDetail) : DeviceDetailCommand

    data class Delete(val device: DeviceDetail) : DeviceDetailCommand
}
