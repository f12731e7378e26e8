/*
 * Asks the repository to mark this view model's conversation as read for its session and returns
 * the Result unchanged.
 */
package com.elroren.feature.chat

internal suspend fun ChatViewModel.markReadResult(): Result<Unit> =
    repository.markRead(sessionId, conversationId)
