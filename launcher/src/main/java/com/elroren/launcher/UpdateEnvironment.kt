/*
 * Stores an agent's execution environment by forwarding the agent id and environment to the
 * repository, returning its Result, and serves as the chat's updateEnvironment.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class UpdateEnvironment(
    private val repository: ConversationExecutionEnvironmentRepository
) {
    suspend operator fun invoke(
        agentId: String,
        environment: ConversationExecutionEnvironment
    ): Result<Unit> = repository.updateEnvironment(agentId, environment)
}
