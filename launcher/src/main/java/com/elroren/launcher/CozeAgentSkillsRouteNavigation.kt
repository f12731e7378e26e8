/*
 * Looks up a session's conversation kind among the cached home conversations, then navigates to
 * the extension chat route for that session and draft.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.inputarea.InputDraft

internal suspend fun navigateToAgentSkillSession(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    sessionId: String,
    input: InputDraft,
) {
    val cached = repositories.conversationRepository.getCachedHomeConversations()
    // A session missing from the cache defaults to Agent; if there are duplicates, the first match
    // wins.
    val kind = cached.firstOrNull { it.sessionId == sessionId }?.kind ?: ConversationKind.Agent
    navigate(cozeExtensionUseChatRoute(sessionId, input, kind))
}
