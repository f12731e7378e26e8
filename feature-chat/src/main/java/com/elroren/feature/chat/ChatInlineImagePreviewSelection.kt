/*
 * Holds image attachments and an index into them; the index is not range-checked.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

internal data class ChatInlineImagePreviewSelection(
    val images: List<MessageAttachment>,
    val index: Int
)
