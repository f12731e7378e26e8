/*
 * Models attachment content as Markdown text, an image file or a product file.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

/**
 * Sealed, so an exhaustive when over it must handle all three cases.
 */
sealed interface ChatAttachmentContentPart {
    data class Markdown(val content: String) : ChatAttachmentContentPart

    data class ImageFile(val file: MessageAttachment) : ChatAttachmentContentPart

    data class ProductFile(val file: MessageAttachment) : ChatAttachmentContentPart
}
