/*
 * Renames a conversation inside a workspace by wrapping its raw session id in SessionId and
 * handing back the repository's Result.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.SessionId

internal suspend fun HomeViewModel.renameWorkspaceChild(
    repository: HomeConversationRepository,
    conversation: Conversation,
    name: String,
): Result<Unit> {
    return repository.renameWorkspaceChild(
        SessionId(conversation.sessionId),
        name,
    )
}
