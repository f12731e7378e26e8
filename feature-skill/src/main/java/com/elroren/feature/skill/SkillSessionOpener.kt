/*
 * Runs as a suspend call that obtains a session id through resolveSkillSessionId and then fires
 * exactly one of two callbacks. Which one depends on whether the returned Result is a success or a
 * failure.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.CoroutineScope

/**
 * Resolves the main session id and opens the skill conversation, or shows an error feedback on failure.
 */
internal class SkillSessionOpener(
    private val initialAgentContext: String,
    private val conversationRepository: ConversationRepository,
    private val onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    private val skill: SkillSummary,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The first argument is null and the repository lookup is handed over as a function
        // reference, so the actual getMainSessionId call happens inside resolveSkillSessionId.
        val result = resolveSkillSessionId(
            null,
            initialAgentContext,
            conversationRepository::getMainSessionId,
        )
        // The skill is converted with toUseSkillConversationInput only on success.
        result.onSuccess { sessionId ->
            onOpenSkillConversation(sessionId, skill.toUseSkillConversationInput())
        }
        // An exception with a null message falls back to a fixed Chinese text, so the feedback is
        // never empty.
        result.onFailure { error ->
            onShowFeedback(SkillFeedbackKind.Error, error.message ?: "Agent 会话加载失败")
        }
        return
    }
}
