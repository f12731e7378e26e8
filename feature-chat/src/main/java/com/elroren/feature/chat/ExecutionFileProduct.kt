/*
 * Ties an attachment to its source message id, with an optional display title.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

internal data class ExecutionFileProduct(
    val attachment: MessageAttachment,
    val sourceMessageId: String,
    val displayTitle: String? = null,
)
