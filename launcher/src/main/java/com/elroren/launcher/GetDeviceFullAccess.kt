/*
 * Forwards a device id to the repository's full access lookup and returns its Result unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class GetDeviceFullAccess(
    private val repository: ConversationExecutionEnvironmentRepository
) {
    suspend operator fun invoke(deviceId: String): Result<Boolean> = repository.getDeviceFullAccess(deviceId)
}
