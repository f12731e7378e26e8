/*
 * Requests for device management: a Load carrying a force flag, or a Delete naming one
 * DeviceSummary.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceSummary

sealed interface DeviceManageCommand {
    data class Load(val force: Boolean) : DeviceManageCommand
    data class Delete(val device: DeviceSummary) : DeviceManageCommand
}
