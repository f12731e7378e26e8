/*
 * Deletes a cloud device through the repository and returns the repository's Result as is.
 */
package com.elroren.feature.extension

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary

private suspend fun deleteCloudDeviceOperation(
    repository: DeviceRepository,
    device: DeviceSummary,
): Result<Unit> = repository.deleteCloudDevice(device)
