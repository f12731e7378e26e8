/*
 * Requests session messages with no conversation id, a string cursor 1000 below createTime (5000
 * sends "4000"), and a final argument of true.
 */
package com.elroren.data.conversation

internal suspend fun CozeConversationRepository.loadMentionWindowNext(
    sessionId: String,
    createTime: Long,
): CozeConversationRepository.MessagePage =
    requestMessages(
        sessionId,
        null,
        (createTime - 1_000L).toString(),
        true,
    )
