package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatRepository

private const val DefaultInitialLoadTimeoutMillis = 60_000L

private const val DefaultMessageWindowLoadTimeoutMillis = 60_000L

internal suspend fun loadInitialResult(
    operation: ChatInitialLoadOperation?,
    coordinator: ChatMessageWindowCoordinator,
): Boolean {
    // Uses the existing initial-load operation's result when there is one. Otherwise it loads
    // straight from the repository.
    return operation?.await()
        ?: coordinator.repository.loadInitial(
            sessionId = coordinator.sessionId,
            conversationId = coordinator.conversationId,
        )
}
