/*
 * Requests session messages with no conversation id, a string cursor 1000 above createTime (5000
 * sends "6000"), and a final argument of false.
 */
package com.elroren.data.conversation

internal suspend fun CozeConversationRepository.loadMentionWindowPrevious(
    sessionId: String,
    createTime: Long,
): CozeConversationRepository.MessagePage =
    requestMessages(
        sessionId,
        null,
        (createTime + 1_000L).toString(),
        false,
    )
