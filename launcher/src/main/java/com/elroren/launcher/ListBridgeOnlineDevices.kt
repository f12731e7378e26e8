/*
 * Asks the repository for its bridge online devices and returns that Result unchanged, serving as
 * the chat's loadBridgeDevices.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class ListBridgeOnlineDevices(
    private val repository: ConversationExecutionEnvironmentRepository
) {
    suspend operator fun invoke(): Result<List<ConversationExecutionDevice>> = repository.listBridgeOnlineDevices()
}
