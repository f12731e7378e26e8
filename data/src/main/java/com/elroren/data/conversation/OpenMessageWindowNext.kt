/*
 * Requests messages for one conversation, passing nextCursor unchanged with true and an explicit
 * extra argument of 20, unlike the mention-window calls.
 */
package com.elroren.data.conversation

internal suspend fun CozeConversationRepository.openMessageWindowNext(
    sessionId: String,
    conversationId: String,
    nextCursor: String,
): CozeConversationRepository.MessagePage =
    requestMessages(
        sessionId,
        conversationId,
        nextCursor,
        true,
        20,
    )
