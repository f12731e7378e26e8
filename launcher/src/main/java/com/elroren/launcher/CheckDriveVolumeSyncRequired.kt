/*
 * Wraps the repository's drive volume sync check as a callable for the chat's environment sources,
 * passing the agent id and both environments through and returning the repository's Result
 * unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class CheckDriveVolumeSyncRequired(
    private val repository: ConversationExecutionEnvironmentRepository
) {
    suspend operator fun invoke(
        agentId: String,
        targetEnvironment: ConversationExecutionEnvironment,
        currentEnvironment: ConversationExecutionEnvironment
    ): Result<Boolean> = repository.checkDriveVolumeSyncRequired(agentId, targetEnvironment, currentEnvironment)
}
