/*
 * Holds what is needed to open one chat attachment, and derives whether it has any location to
 * open.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

data class ChatAttachmentRoute(
    val name: String,
    val uri: String,
    val url: String?,
    val kind: ChatAttachmentKind,
    val previewUrl: String?,
    val isReference: Boolean,
    val sourceMessageId: String = "",
    val index: Int = 0,
    val imageList: List<MessageAttachment> = emptyList(),
    val sourceClawId: String? = null,
    val isAiGenerated: Boolean = false,
    val width: Int = 0,
    val height: Int = 0
) {
    /**
     * True if uri has non-blank text or url is non-null and non-blank; for example, a blank uri
     * with a null url gives false.
     */
    val canOpen: Boolean
        get() = uri.isNotBlank() || !url.isNullOrBlank()
}
