/*
 * Forwards a string id to the conversation repository's getMainSessionId and returns its Result
 * unchanged.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.ConversationRepository

internal class SkillDetailMainSessionIdReference(private val receiver: ConversationRepository) : suspend (String) -> kotlin.Result<String> {
    override suspend operator fun invoke(id: String): kotlin.Result<String> =
        receiver.getMainSessionId(id)
}
