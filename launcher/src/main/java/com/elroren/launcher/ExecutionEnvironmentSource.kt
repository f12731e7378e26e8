/*
 * Exposes the repository's per-conversation environment lookup as a suspend function. A successful
 * Result may still hold null, and the repository's Result is returned unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository

internal class ExecutionEnvironmentSource(
    private val repository: ConversationExecutionEnvironmentRepository,
) : suspend (String) -> Result<ConversationExecutionEnvironment?> {
    override suspend fun invoke(conversationId: String) =
        repository.getEnvironment(conversationId)
}
