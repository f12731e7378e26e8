/*
 * Identifies a mentioned message; createdAtMillis is 0 unless given.
 */
package com.elroren.domain.conversation

data class ConversationMentionTarget(
    val messageId: MessageId,
    val createdAtMillis: Long = 0L,
)
