/*
 * Renders chat markdown as one ellipsized line of Compose text. Mention labels are first put into
 * the text by chatMarkdownSingleLineDisplayText. Only the first parsed block is kept: a paragraph
 * or heading gives its inlines and any heading level, and any other result is parsed again as
 * plain inlines. The composable caches that result and the mention labels with remember, picks a
 * heading or body style from the level, and draws through ChatMarkdownInlineText without soft
 * wrap.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.conversation.ChatMessageMember

@Composable
internal fun ChatMarkdownSingleLineContent(
    text: String,
    atMembers: List<ChatMessageMember> = emptyList(),
    mentionFallbackName: String? = null,
    color: Color,
    icons: ChatMarkdownIcons,
    renderStyle: ChatMarkdownRenderStyle,
    modifier: Modifier = Modifier,
) {
    // Keyed on all three inputs, so color or style changes reuse the parsed result and only text
    // or mention changes parse again.
    val presentation = remember(text, atMembers, mentionFallbackName) {
        chatMarkdownSingleLinePresentation(
            text = text,
            atMembers = atMembers,
            mentionFallbackName = mentionFallbackName,
        )
    }
    // Nothing is drawn when the kept block gives no inlines.
    if (presentation.inlines.isEmpty()) return
    val currentUser = LocalChatMarkdownCurrentUser.current
    // Member labels win. A trimmed, non-blank fallback is used only when the members give none,
    // e.g. "  Ann " becomes "@Ann". A null or blank fallback gives an empty list.
    val mentionDisplayTexts = remember(atMembers, mentionFallbackName) {
        chatMentionDisplayTexts(atMembers).ifEmpty {
            mentionFallbackName
                ?.trim()
                ?.takeIf(String::isNotBlank)
                ?.let { listOf("@$it") }
                .orEmpty()
        }
    }
    // The palette is always built with isUser = false.
    val palette = rememberChatMarkdownPalette(color, isUser = false)
    val inlineVisualStyle = rememberChatMarkdownInlineVisualStyle(renderStyle)
    // A heading level taken from the first block selects the heading style; without one the body
    // style is used.
    val textStyle = presentation.headingLevel?.let { level ->
        chatMarkdownHeadingStyle(
            level = level,
            color = palette.textColor,
            inheritedTextStyle = renderStyle.inheritedTextStyle,
            headingTypography = renderStyle.headingTypography,
        )
    } ?: chatMarkdownBodyStyle(
        color = palette.textColor,
        renderStyle = renderStyle,
    )

    ChatMarkdownInlineText(
        inlines = presentation.inlines,
        palette = palette,
        icons = icons,
        mentionTexts = mentionDisplayTexts,
        atMembers = atMembers,
        currentUser = currentUser,
        modifier = modifier,
        softWrap = false,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = textStyle,
        inlineVisualStyle = inlineVisualStyle,
    )
}

internal fun chatMarkdownSingleLinePresentation(
    text: String,
    atMembers: List<ChatMessageMember> = emptyList(),
    mentionFallbackName: String? = null,
): ChatMarkdownSingleLinePresentation {
    val displayText = chatMarkdownSingleLineDisplayText(
        text = text,
        atMembers = atMembers,
        mentionFallbackName = mentionFallbackName,
    )
    // Blocks after the first are dropped. An empty parse or another block type falls to the else
    // branch, which parses the whole display text as inlines.
    return when (val block = parseChatMarkdownDisplayText(displayText).firstOrNull()) {
        is ChatMarkdownParagraph -> ChatMarkdownSingleLinePresentation(
            inlines = block.inlines,
            headingLevel = null,
        )

        is ChatMarkdownHeading -> ChatMarkdownSingleLinePresentation(
            inlines = block.inlines,
            headingLevel = block.level,
        )

        else -> ChatMarkdownSingleLinePresentation(
            inlines = parseChatMarkdownInlines(displayText),
            headingLevel = null,
        )
    }
}

/**
 * Uses the same mention-label rule as the composable, so the text that is shown and the labels
 * that are highlighted match.
 */
internal fun chatMarkdownSingleLineDisplayText(
    text: String,
    atMembers: List<ChatMessageMember> = emptyList(),
    mentionFallbackName: String? = null,
): String {
    val mentionDisplayTexts = chatMentionDisplayTexts(atMembers).ifEmpty {
        mentionFallbackName
            ?.trim()
            ?.takeIf(String::isNotBlank)
            ?.let { listOf("@$it") }
            .orEmpty()
    }
    return chatMarkdownDisplayText(
        text = text,
        mentionTexts = mentionDisplayTexts,
        atMembers = atMembers,
    )
}
