package com.elroren.launcher

import com.elroren.domain.conversation.SessionId
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.markHomeConversationReadLocally(
    repositories: CozeProductionRepositories,
    sessionId: String,
) {
    repositories.conversationRepository.markHomeConversationReadLocally(SessionId(sessionId))
}
