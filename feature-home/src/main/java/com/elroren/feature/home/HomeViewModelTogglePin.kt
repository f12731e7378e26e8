/*
 * Flips a conversation's pin state via conversationListRepository: pinned ones are unpinned, all
 * others are pinned.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.SessionId

internal suspend fun HomeViewModel.togglePinResult(conversation: Conversation): Result<Unit> {
    if (conversation.isPinned) {
        conversationListRepository.unpin(SessionId(conversation.sessionId))
    } else {
        conversationListRepository.pin(SessionId(conversation.sessionId))
    }
    // Success is returned whichever branch ran.
    return Result.success(Unit)
}
