/*
 * Passes a device id and the enabled flag to the repository's full access update and returns its
 * Result unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class UpdateDeviceFullAccess(
    private val repository: ConversationExecutionEnvironmentRepository
) {
    suspend operator fun invoke(deviceId: String, enabled: Boolean): Result<Unit> =
        repository.updateDeviceFullAccess(deviceId, enabled)
}
