/*
 * Archives a workspace child by wrapping the conversation's raw sessionId in SessionId before
 * calling the repository; the Result passes through.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.SessionId

internal suspend fun HomeConversationRepository.archiveWorkspaceChildResult(conversation: Conversation): Result<Unit> =
    archiveWorkspaceChild(SessionId(conversation.sessionId))
