/*
 * Draws a parsed markdown document as a top-aligned column of block views. The two
 * ChatMarkdownContent entry points parse the text into a remembered document and resolve the
 * palette, styles, mention texts and callbacks. Each then builds the private column class and
 * invokes it at once. The column walks the blocks in order and keys each one by its entry in
 * blockKeys. It computes each block's top padding from the block before it and numbers the
 * headings below level one for position reporting. A block goes to the slot renderer only when its
 * matching render item is an available slot and streaming is Complete; otherwise it is drawn with
 * ChatMarkdownBlockView.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownSlotRenderer
import com.elroren.ui.components.markdown.CozeMarkdownSlotRequest
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

/**
 * Holds every input for one render pass, and invoke() draws it. renderedBlocks, blockKeys and
 * document.renderItems are read by the same index, so blockKeys and renderItems must be at least
 * as long as renderedBlocks or the indexed reads throw. blocks is used only to look up the
 * previous block for spacing; both callers pass document.blocks for both lists.
 */
private class ChatMarkdownContentColumn(
    private val modifier: Modifier,
    private val aggregateAccessibility: Boolean,
    private val document: ChatMarkdownDocument,
    private val renderedBlocks: List<ChatMarkdownBlock>,
    private val slotRenderer: CozeMarkdownSlotRenderer?,
    private val streamingState: CozeMarkdownStreamingState,
    private val blockKeys: List<String>,
    private val blocks: List<ChatMarkdownBlock>,
    private val renderStyle: ChatMarkdownRenderStyle,
    private val onHeadingPositioned: ((headingIndex: Int, topPx: Float) -> Unit)?,
    private val cozePresentation: CozeMarkdownPresentation,
    private val palette: ChatMarkdownPalette,
    private val icons: ChatMarkdownIcons,
    private val mentionTexts: List<String>,
    private val atMembers: List<ChatMessageMember>,
    private val agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    private val agentAlwaysOnline: Boolean,
    private val currentUser: ChatMarkdownCurrentUser,
    private val onCopyText: (String) -> Unit,
    private val onOpenImage: (alt: String, url: String) -> Unit,
    private val onOpenLink: (String) -> Unit,
    private val bodyStyle: TextStyle,
    private val inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    private val fitContentWidth: Boolean,
    private val summaryTreeState: ChatMarkdownSummaryTreeState,
) {
    @Composable
    operator fun invoke() {
        // Callers pass !selectable here. When it is set, the whole column's child semantics are
        // replaced by one node carrying the document's accessibility text, so a screen reader
        // reads the message as a single item instead of block by block.
        val blockModifier = if (aggregateAccessibility) {
            Modifier.clearAndSetSemantics {
                text = AnnotatedString(document.accessibilityText)
            }
        } else {
            Modifier
        }
        val localModifier = modifier.then(blockModifier)
        // The block loop and the slot fallback lambda below read these local copies rather than
        // the class properties.
        val localBlocks = renderedBlocks
        val onHeadingPositionedCallback = onHeadingPositioned
        val localSlotRenderer = slotRenderer
        val localStreamingState = streamingState
        val localBlockKeys = blockKeys
        val localDocumentBlocks = blocks
        val localRenderStyle = renderStyle
        val localPresentation = cozePresentation
        val localPalette = palette
        val localIcons = icons
        val localMentionTexts = mentionTexts
        val localAtMembers = atMembers
        val localAgentMentionReactions = agentMentionReactions
        val localAgentAlwaysOnline = agentAlwaysOnline
        val localCurrentUser = currentUser
        val localOnCopyText = onCopyText
        val localOnOpenImage = onOpenImage
        val localOnOpenLink = onOpenLink
        val localBodyStyle = bodyStyle
        val localInlineVisualStyle = inlineVisualStyle
        val localFitContentWidth = fitContentWidth
        val localSummaryTreeState = summaryTreeState

        Column(
            modifier = localModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This counter restarts at 0 each time the column content runs and advances only for
            // headings above level one. For blocks [H1, H2, paragraph, H3], H2 gets 0, H3 gets 1,
            // and H1 and the paragraph get null, so they never report a position.
            var headingIndex = 0
            localBlocks.forEachIndexed { index, block ->
                // Only headings below the top level report their position.
                val currentHeadingIndex = if (
                    block is ChatMarkdownHeading &&
                    block.level > 1
                ) {
                    val current = headingIndex
                    headingIndex += 1
                    current
                } else {
                    null
                }
                // The render item is read at the same index as the block; a non-slot item becomes
                // null through the safe cast and takes the plain path.
                val slot = document.renderItems[index] as?
                    ChatMarkdownRenderItem.Slot
                // All four conditions must hold for the slot path. While streaming, for example
                // with Streaming(120) from the internal entry point, slot-capable blocks are drawn
                // as ordinary blocks. The internal ChatMarkdownContent always passes a null
                // slotRenderer, so only the public overload can reach this branch.
                if (
                    slot != null &&
                    slot.available &&
                    localSlotRenderer != null &&
                    localStreamingState == CozeMarkdownStreamingState.Complete
                ) {
                    // Keying by the block key ties each block's composition state to that key
                    // rather than to the call order. Both callers build keys as "block-$index", so
                    // identity follows position in the document.
                    key(localBlockKeys[index]) {
                        // The top padding comes from the previous block (null for the first block)
                        // and the current one, plus the render style's spacing values and mode, so
                        // the gap depends on which kinds of block meet.
                        val slotModifier = Modifier
                            .padding(
                                top = chatMarkdownBlockTopSpacing(
                                    previous = localDocumentBlocks.getOrNull(index - 1),
                                    current = block,
                                    blockSpacing = localRenderStyle.blockSpacing,
                                    horizontalRuleSpacing =
                                    localRenderStyle.horizontalRuleSpacing,
                                    collapseConsecutiveParagraphSpacing =
                                    localRenderStyle
                                        .collapseConsecutiveParagraphSpacing,
                                    mode = localRenderStyle.blockSpacingMode,
                                ),
                            )
                            .then(
                                if (
                                    currentHeadingIndex != null &&
                                    onHeadingPositionedCallback != null
                                ) {
                                    // Reports the heading's ordinal and its y offset in root
                                    // coordinates whenever its global layout position changes, for
                                    // example while the surrounding list scrolls. This is attached
                                    // only when a heading index exists and a callback was
                                    // supplied.
                                    Modifier.onGloballyPositioned { coordinates ->
                                        onHeadingPositionedCallback(
                                            currentHeadingIndex,
                                            coordinates.positionInRoot().y,
                                        )
                                    }
                                } else {
                                    Modifier
                                },
                            )
                        // The request carries the slot's node id, kind and source with the current
                        // presentation and streaming state. The fallback composes the same
                        // ChatMarkdownBlockView with the same spacing and position modifier, so a
                        // block drawn through it matches one drawn on the plain path.
                        localSlotRenderer.Render(
                            request = CozeMarkdownSlotRequest(
                                nodeId = slot.nodeId,
                                kind = slot.kind,
                                source = slot.source,
                                presentation = localPresentation,
                                streamingState = localStreamingState,
                            ),
                            modifier = slotModifier,
                            fallback = {
                                val slotId = slot.nodeId
                                ChatMarkdownBlockView(
                                    block = block,
                                    palette = localPalette,
                                    icons = localIcons,
                                    mentionTexts = localMentionTexts,
                                    atMembers = localAtMembers,
                                    agentMentionReactions = localAgentMentionReactions,
                                    agentAlwaysOnline = localAgentAlwaysOnline,
                                    currentUser = localCurrentUser,
                                    onCopyText = localOnCopyText,
                                    onOpenImage = localOnOpenImage,
                                    onOpenLink = localOnOpenLink,
                                    modifier = slotModifier,
                                    bodyStyle = localBodyStyle,
                                    renderStyle = localRenderStyle,
                                    inlineVisualStyle = localInlineVisualStyle,
                                    fitContentWidth = localFitContentWidth,
                                    summaryTreeState = localSummaryTreeState,
                                    summaryTreeListDepth = 0,
                                )
                            },
                        )
                    }
                } else {
                    // The plain path builds the same padding and heading-position modifier as the
                    // slot path, so spacing and heading reports do not depend on which path a
                    // block takes.
                    key(localBlockKeys[index]) {
                        val blockModifier = Modifier
                            .padding(
                                top = chatMarkdownBlockTopSpacing(
                                    previous = localDocumentBlocks.getOrNull(index - 1),
                                    current = block,
                                    blockSpacing = localRenderStyle.blockSpacing,
                                    horizontalRuleSpacing =
                                    localRenderStyle.horizontalRuleSpacing,
                                    collapseConsecutiveParagraphSpacing =
                                    localRenderStyle
                                        .collapseConsecutiveParagraphSpacing,
                                    mode = localRenderStyle.blockSpacingMode,
                                ),
                            )
                            .then(
                                if (
                                    currentHeadingIndex != null &&
                                    onHeadingPositionedCallback != null
                                ) {
                                    Modifier.onGloballyPositioned { coordinates ->
                                        onHeadingPositionedCallback(
                                            currentHeadingIndex,
                                            coordinates.positionInRoot().y,
                                        )
                                    }
                                } else {
                                    Modifier
                                },
                            )
                        val blockKey = "block-$index"
                        // Top-level blocks start the summary tree at list depth 0; the shared
                        // summaryTreeState is passed to every block in the column.
                        ChatMarkdownBlockView(
                            block = block,
                            palette = localPalette,
                            icons = localIcons,
                            mentionTexts = localMentionTexts,
                            atMembers = localAtMembers,
                            agentMentionReactions = localAgentMentionReactions,
                            agentAlwaysOnline = localAgentAlwaysOnline,
                            currentUser = localCurrentUser,
                            onCopyText = localOnCopyText,
                            onOpenImage = localOnOpenImage,
                            onOpenLink = localOnOpenLink,
                            modifier = blockModifier,
                            bodyStyle = localBodyStyle,
                            renderStyle = localRenderStyle,
                            inlineVisualStyle = localInlineVisualStyle,
                            fitContentWidth = localFitContentWidth,
                            summaryTreeState = localSummaryTreeState,
                            summaryTreeListDepth = 0,
                        )
                    }
                }
            }
        }
    }

}

/**
 * Renders markdown text as a column of blocks: the text is parsed into a document once per text,
 * mentions resolve against members (or the fallback name). Links open through onLink with the
 * message id when showLinks is set; images through onAction; copy requests go to onClick. A
 * document still loading (isLoading) is drawn as streaming.
 */
@Composable
internal fun ChatMarkdownContent(
    text: String,
    textColor: androidx.compose.ui.graphics.Color,
    markdownIcons: ChatMarkdownIcons,
    modifier: Modifier = Modifier,
    members: List<ChatMessageMember> = emptyList(),
    reactionStatuses: Map<String, ChatAgentMentionReactionStatus>? = emptyMap(),
    mentionFallbackName: String? = null,
    selectable: Boolean = false,
    messageId: String? = null,
    showLinks: Boolean = true,
    isLoading: Boolean = false,
    state: CozeMarkdownStreamingState? = CozeMarkdownStreamingState.Complete,
    isUser: Boolean = false,
    renderStyle: ChatMarkdownRenderStyle = ChatMarkdownRenderStyle(),
    onClick: ((String) -> Unit)? = null,
    onLink: ((String, String) -> Unit)? = null,
    onAction: ((String) -> Unit)? = null,
) {
    // The parse is remembered per text, so recomposing with unchanged text reuses the document. A
    // new text string triggers a fresh parse.
    val document = androidx.compose.runtime.remember(text) { parseChatMarkdownDocument(text) }
    val palette = rememberChatMarkdownPalette(textColor, isUser)
    val inlineVisualStyle = rememberChatMarkdownInlineVisualStyle(renderStyle)
    // Remembered with no keys, so the same summary tree state survives text changes for as long as
    // this call site stays in composition.
    val summaryTreeState = androidx.compose.runtime.remember { ChatMarkdownSummaryTreeState() }
    // Member display texts take priority. Only when that list is empty does the fallback name
    // apply: it is trimmed, dropped if blank, and prefixed with @. With no members, " Bot " gives
    // ["@Bot"], "   " gives [], and null gives [].
    val mentionTexts = androidx.compose.runtime.remember(members, mentionFallbackName) {
        chatMentionDisplayTexts(members).ifEmpty {
            mentionFallbackName?.trim()?.takeIf(String::isNotBlank)?.let { listOf("@$it") }.orEmpty()
        }
    }
    // Link taps are dropped when showLinks is false. Otherwise onLink receives the url and the
    // message id, with an empty string when messageId is null.
    val openLink: (String) -> Unit = { url -> if (showLinks) onLink?.invoke(url, messageId.orEmpty()) }
    // isLoading overrides everything and sends Streaming with the text length as a Long, so a
    // 120-character text gives Streaming(120). Otherwise the explicit state is used, or the
    // document's own state when state is null. Image taps go to onAction when it is set, because
    // its Unit result stops the elvis. When onAction is null, the call yields null and the url
    // falls through to openLink. No slot renderer or heading callback is passed. The trailing ()
    // invokes the column immediately.
    ChatMarkdownContentColumn(
        modifier = modifier,
        aggregateAccessibility = !selectable,
        document = document,
        renderedBlocks = document.blocks,
        slotRenderer = null,
        streamingState = if (isLoading) CozeMarkdownStreamingState.Streaming(text.length.toLong()) else state ?: document.streamingState,
        blockKeys = document.blocks.indices.map { "block-$it" },
        blocks = document.blocks,
        renderStyle = renderStyle,
        onHeadingPositioned = null,
        cozePresentation = CozeMarkdownPresentation.Default,
        palette = palette,
        icons = markdownIcons,
        mentionTexts = mentionTexts,
        atMembers = members,
        agentMentionReactions = reactionStatuses.orEmpty(),
        agentAlwaysOnline = false,
        currentUser = LocalChatMarkdownCurrentUser.current,
        onCopyText = { copied -> onClick?.invoke(copied) },
        onOpenImage = { _, url -> onAction?.invoke(url) ?: openLink(url) },
        onOpenLink = openLink,
        bodyStyle = chatMarkdownBodyStyle(color = palette.textColor, renderStyle = renderStyle),
        inlineVisualStyle = inlineVisualStyle,
        fitContentWidth = false,
        summaryTreeState = summaryTreeState,
    )()
}

/** Markdown for embedded surfaces (A2UI text): never selectable, links go to onOpenUrl. */
@Composable
internal fun ChatMarkdownContentInternal(
    markdown: String,
    members: List<ChatMessageMember>,
    mentionFallbackName: String?,
    color: androidx.compose.ui.graphics.Color,
    isStreaming: Boolean,
    icons: ChatMarkdownIcons,
    modifier: Modifier = Modifier,
    onCopyText: (String) -> Unit = {},
    onOpenUrl: ((String, String) -> Unit)? = null,
    markdownStyle: ChatMarkdownRenderStyle = ChatMarkdownRenderStyle(),
) {
    // isStreaming maps to isLoading, onCopyText maps to onClick and onOpenUrl maps to onLink.
    // selectable stays false, so the column's accessibility is always aggregated; showLinks stays
    // true, so links reach onOpenUrl with the message id as an empty string.
    ChatMarkdownContent(
        text = markdown,
        textColor = color,
        markdownIcons = icons,
        modifier = modifier,
        members = members,
        mentionFallbackName = mentionFallbackName,
        isLoading = isStreaming,
        renderStyle = markdownStyle,
        onClick = onCopyText,
        onLink = onOpenUrl,
    )
}

/**
 * Markdown as the app's shared markdown renderer draws it: parsed with [capabilities], styled by
 * [presentation] in [markdownContext], with copy, image, link and heading-position callbacks.
 */
@Composable
fun ChatMarkdownContent(
    text: String,
    contentColor: androidx.compose.ui.graphics.Color,
    selectable: Boolean,
    icons: ChatMarkdownIcons,
    modifier: Modifier = Modifier,
    fitContentWidth: Boolean = false,
    onCopyCode: ((String) -> Unit)? = null,
    onImageClick: ((String, String) -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
    onScrollPosition: ((Int, Float) -> Unit)? = null,
    capabilities: com.elroren.ui.components.markdown.CozeMarkdownCapabilitySet =
        com.elroren.ui.components.markdown.CozeMarkdownCapabilitySet.Baseline,
    streamingState: CozeMarkdownStreamingState = CozeMarkdownStreamingState.Complete,
    slotRenderer: CozeMarkdownSlotRenderer? = null,
    markdownPresentation: CozeMarkdownPresentation = CozeMarkdownPresentation.Default,
    markdownContext: ChatMarkdownContext = ChatMarkdownContext.Session,
    presentation: ChatMarkdownPresentationStyle = ChatMarkdownPresentationStyle.Default,
) {
    // The document is re-parsed when either the text or the capability set changes, since the
    // capabilities decide which markdown features the parser recognises.
    val document = androidx.compose.runtime.remember(text, capabilities) { parseChatMarkdownDocument(text, capabilities) }
    // The render style is resolved from the presentation style and context on each composition
    // rather than remembered.
    val renderStyle = resolveChatMarkdownRenderStyle(style = presentation, context = markdownContext)
    val palette = rememberChatMarkdownPalette(contentColor, isUser = false)
    val summaryTreeState = androidx.compose.runtime.remember { ChatMarkdownSummaryTreeState() }
    // With a null onLinkClick, link taps do nothing; image taps with no image handler fall through
    // to this same function.
    val openLink: (String) -> Unit = { url -> onLinkClick?.invoke(url) }
    // This overload passes the caller's slot renderer and streaming state through, so slot
    // rendering is possible here. Heading positions go to onScrollPosition. Mentions, members and
    // reactions are always empty. When onImageClick is null the elvis sends the image url to
    // openLink; otherwise its Unit result stops the fallback.
    ChatMarkdownContentColumn(
        modifier = modifier,
        aggregateAccessibility = !selectable,
        document = document,
        renderedBlocks = document.blocks,
        slotRenderer = slotRenderer,
        streamingState = streamingState,
        blockKeys = document.blocks.indices.map { "block-$it" },
        blocks = document.blocks,
        renderStyle = renderStyle,
        onHeadingPositioned = onScrollPosition,
        cozePresentation = markdownPresentation,
        palette = palette,
        icons = icons,
        mentionTexts = emptyList(),
        atMembers = emptyList(),
        agentMentionReactions = emptyMap(),
        agentAlwaysOnline = false,
        currentUser = LocalChatMarkdownCurrentUser.current,
        onCopyText = { copied -> onCopyCode?.invoke(copied) },
        onOpenImage = { alt, url -> onImageClick?.invoke(alt, url) ?: openLink(url) },
        onOpenLink = openLink,
        bodyStyle = chatMarkdownBodyStyle(color = palette.textColor, renderStyle = renderStyle),
        inlineVisualStyle = rememberChatMarkdownInlineVisualStyle(renderStyle),
        fitContentWidth = fitContentWidth,
        summaryTreeState = summaryTreeState,
    )()
}
