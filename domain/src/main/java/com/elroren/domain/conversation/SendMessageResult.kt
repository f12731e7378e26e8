/*
 * Pairs a sent message's server ID with optional local and raw log IDs.
 */
package com.elroren.domain.conversation

data class SendMessageResult(
    val serverMessageId: MessageId,
    val localId: String?,
    val rawLogId: String? = null,
)
