/*
 * Describes one attachment to open: its name, uri, kind, and optional url and preview; the source
 * id, index and image list default to empty or 0.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.MessageAttachment

data class VideoChatAttachmentRoute(
    val name: String,
    val uri: String,
    val url: String?,
    val kind: VideoChatAttachmentKind,
    val previewUrl: String?,
    val isReference: Boolean,
    val sourceMessageId: String = "",
    val index: Int = 0,
    val imageList: List<MessageAttachment> = emptyList(),
    val isAiGenerated: Boolean = false,
)
