/*
 * Requests the page of messages that comes before a window, using the previous cursor as its
 * anchor.
 */
package com.elroren.data.conversation

import com.elroren.data.conversation.CozeConversationRepository.MessagePage

/**
 * 打开较早窗口：页锚按 previous_cursor，不按 next_cursor。
 */
internal suspend fun CozeConversationRepository.openMessageWindowPrevious(
    sessionId: String,
    conversationId: String,
    previousCursor: String,
): MessagePage {
    // The page size is fixed at 20; callers choose only the session, the conversation and the
    // cursor.
    return requestMessages(
        sessionId = sessionId,
        conversationId = conversationId,
        cursor = previousCursor,
        direction = false,
        limit = 20,
    )
}
