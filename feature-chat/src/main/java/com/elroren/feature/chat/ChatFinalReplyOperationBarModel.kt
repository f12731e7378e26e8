/*
 * Carries the last assistant reply's id, time and two copy texts for the final-reply bar.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageId

data class ChatFinalReplyOperationBarModel(
    val lastReplyMessageId: MessageId,
    val createdAtMillis: Long,
    val copyAllRepliesText: String,
    val quoteReplyText: String,
)
