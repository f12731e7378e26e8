package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

/**
 * Result of resolving attachment references: display markdown plus attachments grouped by type and
 * by inline or trailing placement.
 */
data class ChatAttachmentReferenceResolution(
    val displayMarkdown: String,
    val imageFiles: List<MessageAttachment>,
    val productFiles: List<MessageAttachment>,
    val inlineProductFiles: List<MessageAttachment>,
    val trailingProductFiles: List<MessageAttachment>,
    val trailingProductReferences: List<ChatAttachmentProductReference>,
    val contentParts: List<ChatAttachmentContentPart>
)
