/*
 * Adapts the conversation repository into a suspend function that maps an agent id to that agent's
 * main session id.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.ConversationRepository

internal class SkillDetailMainSessionRef(
  private val repository: ConversationRepository,
) : suspend (String) -> Result<String> {
  override suspend fun invoke(agentId: String): Result<String> = repository.getMainSessionId(agentId)
}
