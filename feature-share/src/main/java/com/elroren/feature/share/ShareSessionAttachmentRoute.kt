/*
 * Carries one share-session attachment: name, URI, optional URL and preview URL, kind, reference
 * flag, plus defaulted source message, index, image list and AI-generated flag.
 */
package com.elroren.feature.share

import com.elroren.domain.conversation.MessageAttachment

data class ShareSessionAttachmentRoute(
    val name: String,
    val uri: String,
    val url: String?,
    val kind: ShareSessionAttachmentKind,
    val previewUrl: String?,
    val isReference: Boolean,
    val sourceMessageId: String = "",
    val index: Int = 0,
    val imageList: List<MessageAttachment> = emptyList(),
    val isAiGenerated: Boolean = false,
)
