/*
 * Pairs a message attachment with an optional display name.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

data class ChatAttachmentProductReference(
    val file: MessageAttachment,
    val displayName: String? = null,
)
