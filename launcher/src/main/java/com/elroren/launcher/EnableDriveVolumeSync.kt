/*
 * Forwards the agent id with the target and current environments to the repository's drive volume
 * sync enabling call and returns its Result unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class EnableDriveVolumeSync(
    private val repository: ConversationExecutionEnvironmentRepository
) {
    suspend operator fun invoke(
        agentId: String,
        targetEnvironment: ConversationExecutionEnvironment,
        currentEnvironment: ConversationExecutionEnvironment
    ): Result<Boolean> = repository.enableDriveVolumeSync(agentId, targetEnvironment, currentEnvironment)
}
