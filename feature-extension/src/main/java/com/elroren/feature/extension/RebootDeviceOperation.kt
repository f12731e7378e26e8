/*
 * Reboots a device through the repository using its kind and id, and returns that Result as is.
 */
package com.elroren.feature.extension

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary

private suspend fun rebootDeviceOperation(
    repository: DeviceRepository,
    device: DeviceSummary,
): Result<Unit> = repository.rebootDevice(device.kind, device.id)
