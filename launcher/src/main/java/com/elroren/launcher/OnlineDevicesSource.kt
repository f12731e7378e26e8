/*
 * Exposes the repository's online-device listing as a suspend function of an optional volume ID. A
 * null ID is forwarded as-is, and the repository's Result is returned unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class OnlineDevicesSource(
    private val repository: ConversationExecutionEnvironmentRepository,
) : suspend (String?) -> Result<List<ConversationExecutionDevice>> {
    override suspend fun invoke(volumeId: String?): Result<List<ConversationExecutionDevice>> =
        repository.listOnlineDevices(volumeId)
}
