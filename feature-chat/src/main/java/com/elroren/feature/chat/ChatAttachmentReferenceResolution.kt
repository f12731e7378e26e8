package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

/**
 * Result of resolving attachment references: display markdown plus attachments grouped by type and
 * by inline or trailing placement.
 * `contentParts` defaults to a single Markdown part even for blank text; the resolver passes parts
 * explicitly.
 */
data class ChatAttachmentReferenceResolution(
    /**
     * 处理附件引用后的正文。已匹配的文件路径会移除或降级。
     */
    val displayMarkdown: String,
    /** 被引用的图片类附件。 */
    val imageFiles: List<MessageAttachment>,
    /** 被引用的非图片附件。 */
    val productFiles: List<MessageAttachment>,
    /** 以图片语法引用的非图片附件。 */
    val inlineProductFiles: List<MessageAttachment>,
    /** 仅以普通链接引用、未以图片语法引用的非图片附件。 */
    val trailingProductFiles: List<MessageAttachment>,
    /** 自动附件及其链接显示名。 */
    val trailingProductReferences: List<ChatAttachmentProductReference> = emptyList(),
    /** 按原文位置保留文件引用和普通正文的顺序。 */
    val contentParts: List<ChatAttachmentContentPart> = listOf(
        ChatAttachmentContentPart.Markdown(displayMarkdown)
    )
)
