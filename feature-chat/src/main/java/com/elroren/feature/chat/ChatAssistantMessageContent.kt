/*
 * Renders one assistant chat message in one of three ways: as a full-width A2UI payload, as a
 * plain body with no bubble, or inside a tinted rounded Surface. AssistantMessageContentContainer
 * first works out the animated streaming text, whether inline images must be hidden, and whether
 * the bubble is hidden. It logs image diagnostics and then hands the same callbacks to
 * AssistantMessageBody on both non-payload paths. The policy helpers below are plain functions,
 * not composables. They parse the markdown with parseChatMarkdown and walk its block tree, so they
 * can be called and tested outside composition.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.theme.CozeTheme
import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Picks the layout from payload and the bubble policy. Only the bubble path adds a Surface and
 * inner padding. The plain-body path applies the shared width modifier straight to the body.
 */
@Composable
internal fun AssistantMessageContentContainer(
    message: ChatMessage,
    displayContent: String,
    messageCollapseKey: String,
    messageCollapseStateId: String? = message.id.value,
    payload: ChatA2uiPayload?,
    hasTrailingImage: Boolean = false,
    isVideoProjectConversation: Boolean,
    isA2uiInteractive: Boolean,
    mergedVideoProjectRawContents: List<String>,
    mentionFallbackName: String?,
    assistantName: String,
    useMessageSenderInfo: Boolean,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    textSelectionAnchorInWindow: Offset?,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    loadPreviewImage: @Composable (String) -> Painter?,
    onMessageCollapseToggle: (Boolean, Int) -> Unit,
    reactionContent: @Composable () -> Unit,
    isActionOverlayVisible: Boolean,
    forceMessageExpanded: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Called before the payload branch, so this remembered call runs on every composition
    // whichever branch follows. Streaming is turned off when a payload exists, because that branch
    // shows displayContent directly.
    val renderedDisplayContent = rememberChatStreamingText(
        message.streamingTextIdentity(),
        targetText = displayContent,
        streaming = message.isStreaming && payload == null,
    )
    // A2UI payloads render directly at full width, without the assistant bubble.
    if (payload != null) {
        // Unlike AssistantMessageBody, this passes the full displayContent rather than the
        // animated text, and it leaves out the collapse key, collapse state id and max-lines
        // arguments.
        MessageContent(
            content = displayContent,
            rawContent = message.rawContent,
            messageType = message.messageType,
            messageId = message.id,
            mergedVideoProjectRawContents = mergedVideoProjectRawContents,
            isStreaming = message.isStreaming,
            a2uiPayload = payload,
            a2uiMessageId = message.id,
            isA2uiInteractive = isA2uiInteractive,
            isVideoProjectConversation = isVideoProjectConversation,
            atMembers = message.atMembers,
            mentionReactions = message.agentMentionReactions,
            mentionFallbackName = mentionFallbackName,
            attachments = message.attachments,
            textColor = CozeTheme.colorScheme.text1,
            isUserMessage = false,
            onOpenAttachment = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onReferenceAttachment = onReferenceAttachment,
            attachmentIcons = attachmentIcons,
            markdownIcons = markdownIcons,
            textSelectionAnchorInWindow = textSelectionAnchorInWindow,
            onCopySelectedText = onCopySelectedText,
            onDismissTextSelection = onDismissTextSelection,
            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
            loadPreviewImage = loadPreviewImage,
            onCollapseToggle = onMessageCollapseToggle,
            modifier = modifier.fillMaxWidth(),
        )
        // Returns early, so payload is always null in the rest of the function, including when it
        // reaches chatMessageContentWidth.
        return
    }

    // Stays true after the message stops streaming until the animated text has caught up with
    // displayContent. This keeps the body forced expanded and treated as streaming until the final
    // text is fully shown.
    val isPresentingStream =
        message.isStreaming || renderedDisplayContent != displayContent
    // True only for reply messages that have both a trailing image and a markdown image in the
    // text. In that case the body hides its inline images so the same image does not appear twice.
    val suppressInlineImages =
        chatAssistantMessageShouldSuppressInlineImages(
            displayContent = displayContent,
            messageType = message.messageType,
            hasTrailingImage = hasTrailingImage,
        )
    // False when executionFrame or its event is null. It is also false for any non-Delta phase,
    // and once the message is no longer streaming.
    val isStreamingExecutionDelta =
        message.isStreaming && message.executionFrame?.event?.phase == ChatExecutionEventPhase.Delta
    // Parses the full target text rather than renderedDisplayContent, so the result does not
    // depend on how far the streaming animation has got.
    val hasRenderableImage = displayContent.hasRenderableChatMarkdownImage()
    // rawContent and messageType come from the message, so a listening status card or a video
    // project card can hide the bubble even when displayContent alone would not.
    val hideBubble =
        chatAssistantMessageShouldHideBubble(
            displayContent = displayContent,
            isVideoProjectConversation = isVideoProjectConversation,
            rawContent = message.rawContent,
            messageType = message.messageType,
            hasTrailingImage = hasTrailingImage,
            isStreamingExecutionDelta = isStreamingExecutionDelta,
        )
    // Re-runs, and so logs again, only when one of these keys changes, not on every text update.
    // suppressInlineImages is read from the values captured when the effect starts.
    LaunchedEffect(
        message.id,
        hasRenderableImage,
        hasTrailingImage,
        isStreamingExecutionDelta,
        hideBubble,
    ) {
        // The two checks are independent, so one run can write both the surface diagnostic and the
        // duplicate-image diagnostic.
        if (hasRenderableImage || hasTrailingImage) {
            // The decision field mirrors hideBubble: plain_body when the bubble is hidden,
            // surface_bubble otherwise.
            logChatBubbleDiagnostic(
                tag = "ChatImageBubbleDiag",
                diagId =
                    chatImageSurfaceDiagnosticId(
                        isStreamingExecutionDelta = isStreamingExecutionDelta,
                        hasInlineImage = hasRenderableImage,
                        hasTrailingImage = hasTrailingImage,
                    ),
                sourceSymbol = "ChatAssistantMessageContent.AssistantMessageContentContainer.imageSurfacePolicy",
                message =
                    "decision=${if (hideBubble) "plain_body" else "surface_bubble"} message_id=${message.id} " +
                        "message_type=${message.messageType.orEmpty()} turn_id=${message.executionFrame?.turnId.orEmpty()} " +
                        "event_type=${message.executionFrame?.event?.type.orEmpty()} has_inline_image=$hasRenderableImage " +
                        "has_trailing_image=$hasTrailingImage is_streaming_execution_delta=$isStreamingExecutionDelta " +
                        "policy_symbol=ChatAssistantMessageContent.chatAssistantMessageShouldHideBubble " +
                        "surface_symbol=ChatAssistantMessageContent.AssistantMessageContentContainer",
            )
        }
        if (suppressInlineImages) {
            // The fixed has_inline_image=true and has_trailing_image=true values hold because
            // suppressInlineImages is only true when both conditions hold.
            logChatBubbleDiagnostic(
                tag = "ChatImageDuplicateDiag",
                diagId = "agent_chat_bubble.image_completed.suppress_inline_duplicate.assistant_content.v1",
                sourceSymbol = "ChatAssistantMessageContent.chatAssistantMessageShouldSuppressInlineImages",
                message =
                    "decision=skip_duplicate_inline_image message_id=${message.id} " +
                        "message_type=${message.messageType.orEmpty()} turn_id=${message.executionFrame?.turnId.orEmpty()} " +
                        "has_inline_image=true has_trailing_image=true " +
                        "policy_symbol=ChatAssistantMessageContent.chatAssistantMessageShouldSuppressInlineImages " +
                        "inline_image_filter_symbol=ChatMarkdownImage.ChatMarkdownParagraphView " +
                        "blocked_markdown_image_surface_symbol=ChatMarkdownImage.ChatMarkdownInlineImage " +
                        "trailing_resource_symbol=ChatMessageListItem.MessageBubble",
            )
        }
    }
    // On the bubble path this width modifier goes on the Surface and the inner body only gets
    // padding. On the plain path it goes directly on the body.
    val sharedContentModifier = chatMessageContentWidth(
        modifier = modifier,
        message = message,
        payload = payload,
    )
    if (hideBubble) {
        AssistantMessageBody(
            message = message,
            renderedDisplayContent = renderedDisplayContent,
            mergedVideoProjectRawContents = mergedVideoProjectRawContents,
            isPresentingStream = isPresentingStream,
            messageCollapseKey = messageCollapseKey,
            messageCollapseStateId = messageCollapseStateId,
            useMessageSenderInfo = useMessageSenderInfo,
            forceMessageExpanded = forceMessageExpanded,
            isVideoProjectConversation = isVideoProjectConversation,
            mentionFallbackName = mentionFallbackName,
            onOpenAttachment = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onReferenceAttachment = onReferenceAttachment,
            attachmentIcons = attachmentIcons,
            markdownIcons = markdownIcons,
            textSelectionAnchorInWindow = textSelectionAnchorInWindow,
            onCopySelectedText = onCopySelectedText,
            onDismissTextSelection = onDismissTextSelection,
            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
            loadPreviewImage = loadPreviewImage,
            onMessageCollapseToggle = onMessageCollapseToggle,
            reactionContent = reactionContent,
            assistantName = assistantName,
            suppressDuplicateInlineImages = suppressInlineImages,
            modifier = sharedContentModifier,
        )
        return
    }

    // The bubble looks pressed while this item's action overlay is visible, or while the
    // composition-local action-menu key equals this message's collapse state id.
    val actionMenuPressed =
        isActionOverlayVisible ||
            LocalChatActionMenuMessageKey.current == messageCollapseStateId
    val bubbleShape = RoundedCornerShape(chatWebAndroidAppDp(10))
    // A pressed bubble uses alphaBlack90 as the overlay base, otherwise alphaBlack95.
    // chatAssistantBubbleColor then lowers the alpha further before blending it over bg3.
    val bubbleOverlayTop =
        if (actionMenuPressed) CozeTheme.colorScheme.alphaBlack90 else CozeTheme.colorScheme.alphaBlack95
    val bubbleBottom = CozeTheme.colorScheme.bg3

    Surface(
        modifier =
            sharedContentModifier,
        shape = bubbleShape,
        color =
            chatAssistantBubbleColor(
                overlay = bubbleOverlayTop,
                background = bubbleBottom,
                pressed = actionMenuPressed,
            ),
    ) {
        // Receives only padding, because the width constraints are already on the Surface around
        // it.
        AssistantMessageBody(
            message = message,
            renderedDisplayContent = renderedDisplayContent,
            mergedVideoProjectRawContents = mergedVideoProjectRawContents,
            isPresentingStream = isPresentingStream,
            messageCollapseKey = messageCollapseKey,
            messageCollapseStateId = messageCollapseStateId,
            useMessageSenderInfo = useMessageSenderInfo,
            forceMessageExpanded = forceMessageExpanded,
            isVideoProjectConversation = isVideoProjectConversation,
            mentionFallbackName = mentionFallbackName,
            onOpenAttachment = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onReferenceAttachment = onReferenceAttachment,
            attachmentIcons = attachmentIcons,
            markdownIcons = markdownIcons,
            textSelectionAnchorInWindow = textSelectionAnchorInWindow,
            onCopySelectedText = onCopySelectedText,
            onDismissTextSelection = onDismissTextSelection,
            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
            loadPreviewImage = loadPreviewImage,
            onMessageCollapseToggle = onMessageCollapseToggle,
            reactionContent = reactionContent,
            assistantName = assistantName,
            suppressDuplicateInlineImages = suppressInlineImages,
            modifier = Modifier.padding(chatWebAndroidAppDp(10)),
        )
    }
}

/**
 * Stacks an optional quoted-message preview, the markdown content, the status text and the
 * caller's reaction row, from top to bottom and aligned to the start edge.
 */
@Composable
private fun AssistantMessageBody(
    message: ChatMessage,
    renderedDisplayContent: String,
    mergedVideoProjectRawContents: List<String>,
    isPresentingStream: Boolean,
    messageCollapseKey: String,
    messageCollapseStateId: String?,
    useMessageSenderInfo: Boolean,
    forceMessageExpanded: Boolean,
    isVideoProjectConversation: Boolean,
    mentionFallbackName: String?,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    textSelectionAnchorInWindow: Offset?,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    loadPreviewImage: @Composable (String) -> Painter?,
    onMessageCollapseToggle: (Boolean, Int) -> Unit,
    reactionContent: @Composable () -> Unit,
    assistantName: String,
    suppressDuplicateInlineImages: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        message.referenceMessage?.let { reference ->
            MessageReferencePreview(
                reference,
                assistantName,
                useMessageSenderInfo,
            )
        }
        // Composition-local flag that the nested markdown rendering reads to decide whether
        // markdown images are drawn inline. It is false exactly when duplicate suppression is on.
        CompositionLocalProvider(LocalChatMarkdownInlineImagesVisible provides !suppressDuplicateInlineImages) {
            // Collapses to 10 lines once settled, but is forced expanded while the stream is still
            // being presented. Collapsing therefore never cuts into text that is still growing.
            MessageContent(
                content = renderedDisplayContent,
                rawContent = message.rawContent,
                messageType = message.messageType,
                messageId = message.id,
                mergedVideoProjectRawContents = mergedVideoProjectRawContents,
                isStreaming = isPresentingStream,
                collapseKey = messageCollapseKey,
                collapseStateId = messageCollapseStateId,
                collapsedMaxLines = 10,
                forceExpanded = isPresentingStream || forceMessageExpanded,
                isCollapsible = true,
                isVideoProjectConversation = isVideoProjectConversation,
                atMembers = message.atMembers,
                mentionReactions = message.agentMentionReactions,
                mentionFallbackName = mentionFallbackName,
                attachments = message.attachments,
                textColor = CozeTheme.colorScheme.text1,
                isUserMessage = false,
                onOpenAttachment = onOpenAttachment,
                onOpenMarkdownLink = onOpenMarkdownLink,
                onReferenceAttachment = onReferenceAttachment,
                attachmentIcons = attachmentIcons,
                markdownIcons = markdownIcons,
                textSelectionAnchorInWindow = textSelectionAnchorInWindow,
                onCopySelectedText = onCopySelectedText,
                onDismissTextSelection = onDismissTextSelection,
                loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                loadPreviewImage = loadPreviewImage,
                onCollapseToggle = onMessageCollapseToggle,
            )
        }
        MessageStatusText(message, false)
        reactionContent()
    }
}

internal fun chatAssistantMessageShouldHideBubble(
    displayContent: String,
    isVideoProjectConversation: Boolean,
    rawContent: String = displayContent,
    messageType: String? = null,
    hasTrailingImage: Boolean = false,
    isStreamingExecutionDelta: Boolean = false,
): Boolean {
    // Normalizes the type, so " Reply " becomes "reply" and matches. A null type stays null and
    // never matches.
    val normalizedType = messageType?.trim()?.lowercase(Locale.ROOT)
    // Short-circuit order means the video project content is only resolved when the listening card
    // check and the reply rule both fail and the conversation is a video project one.
    return parseChatListeningStatusCard(rawContent) != null ||
        (
            normalizedType == "reply" &&
                (hasTrailingImage || (isStreamingExecutionDelta && displayContent.hasRenderableChatMarkdownImage()))
            ) ||
        (
            isVideoProjectConversation &&
                (
                    resolveChatVideoProjectContent(
                        rawContent = rawContent,
                        messageType = messageType,
                    ) != null ||
                        displayContent.isSingleSafeComputerReference()
                )
        )
}

/**
 * Example: type "REPLY", hasTrailingImage true and text "![x](u)" gives true. The same text with
 * no trailing image gives false, so the inline image still renders.
 */
internal fun chatAssistantMessageShouldSuppressInlineImages(
    displayContent: String,
    messageType: String?,
    hasTrailingImage: Boolean,
): Boolean {
    val normalizedType = messageType?.trim()?.lowercase(Locale.ROOT)
    return normalizedType == "reply" && hasTrailingImage && displayContent.hasRenderableChatMarkdownImage()
}

/**
 * Parses the whole string on each call. It returns true if any block at any nesting depth holds an
 * inline whose style carries an imageUrl.
 */
internal fun String.hasRenderableChatMarkdownImage(): Boolean {
    return parseChatMarkdown(this).any(::containsRenderableImage)
}

/**
 * Walks the block tree recursively through list items, quotes, mdbox sections and every table
 * cell, with the header row checked like the data rows. Code and math blocks and horizontal rules
 * never count, so image syntax inside a code fence yields false. The when has no else branch, so
 * each new block type must be handled here for it to compile.
 */
private fun containsRenderableImage(block: ChatMarkdownBlock): Boolean {
    return when (block) {
        is ChatMarkdownParagraph -> block.inlines.any { it.style.imageUrl != null }
        is ChatMarkdownHeading -> block.inlines.any { it.style.imageUrl != null }
        is ChatMarkdownList -> block.items.any { item -> item.blocks.any(::containsRenderableImage) }
        is ChatMarkdownQuote -> block.blocks.any(::containsRenderableImage)
        is ChatMarkdownMdBoxBlock -> block.sections.any { section -> section.any(::containsRenderableImage) }
        is ChatMarkdownTable -> (listOf(block.header) + block.rows)
            .any { row -> row.any { cell -> cell.inlines.any { it.style.imageUrl != null } } }
        is ChatMarkdownCodeBlock,
        is ChatMarkdownMathBlock,
        ChatMarkdownHorizontalRule,
        -> false
    }
}

/**
 * Precedence matters: a streaming Delta with an inline image wins even when a trailing image is
 * also present. The caller only invokes this when there is an inline or trailing image, so else
 * means an inline image outside a streaming Delta and with no trailing image.
 */
private fun chatImageSurfaceDiagnosticId(
    isStreamingExecutionDelta: Boolean,
    hasInlineImage: Boolean,
    hasTrailingImage: Boolean,
): String =
    when {
        isStreamingExecutionDelta && hasInlineImage ->
            "agent_chat_bubble.image_streaming_inline.plain_body.assistant_content.v1"
        hasTrailingImage ->
            "agent_chat_bubble.image_completed.plain_body.assistant_content.v1"
        else ->
            "agent_chat_bubble.image_inline.surface_policy.assistant_content.v1"
    }

/**
 * Blends a faint copy of overlay onto background to get an opaque color. For example, pressed
 * gives the overlay at alpha 0.1 composited over background, and unpressed uses alpha 0.05, so the
 * pressed bubble is a little darker.
 */
internal fun chatAssistantBubbleColor(
    overlay: Color,
    background: Color,
    pressed: Boolean = false,
): Color {
    val overlayAlpha = if (pressed) 0.1f else 0.05f
    return overlay.copy(alpha = overlayAlpha).compositeOver(background)
}

// Matches content that is a single markdown link or image pointing to a computer:// destination.
private val VideoProjectSingleComputerCardPattern =
    Regex(
        pattern = """^!?\[[^]]*]\( *(computer://[^)\r\n"'<>]+?) *\)$""",
        option = RegexOption.IGNORE_CASE,
    )

private fun String.isSingleSafeComputerReference(): Boolean =
    singleComputerReferenceDestination(VideoProjectSingleComputerCardPattern) != null

private fun String.singleComputerReferenceDestination(pattern: Regex): String? {
    val match = pattern.matchEntire(trim()) ?: return null
    val destination = match.groupValues.getOrNull(1) ?: return null
    // A destination that chatMarkdownLinkRoute cannot route is treated as no reference, so the
    // text is handled as ordinary content.
    return destination.takeIf { chatMarkdownLinkRoute(it) != null }
}
