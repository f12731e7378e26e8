/*
 * Turns an at-reference id from chat markdown into a display presentation and draws it as an
 * inline tag, either as a Compose placeholder or as styled plain text. chatAtReferencePresentation
 * resolves the id against the message members and the current user into a label, a highlight flag,
 * an agent flag and a reaction status. chatAtReferenceInlineContent measures that label and sizes
 * a placeholder from it, and ChatMarkdownAtReference draws inside the placeholder.
 * appendAtReferenceFallback writes the same label into an AnnotatedString.Builder, padded with
 * spaces. Both paths share the text style, colour rules and agent dot logic, so measured widths
 * match what is drawn.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Prefix for user ids; the part after it is cut at the first underscore to get the mention id.
 */
private const val AtUserPrefix = "user:"

/**
 * Id that always resolves to the current user and is always highlighted.
 */
private const val AtOwnerId = "owner"

/**
 * Padding on each side of a highlighted label; the width adjustment counts it twice.
 */
private const val AtReferenceHighlightHorizontalPadding = 6f

private const val AtReferenceHorizontalMargin = 4f

/**
 * Upper bound for content width; a longer label is cut off with an ellipsis inside the tag.
 */
private const val AtReferenceMaxContentWidth = 170f

/**
 * Extra width added to every measured label on top of any highlight padding.
 */
private const val AtReferenceTextWidthAllowance = 5f

private const val AtAgentReferenceLetterSpacing = 0.3f

/**
 * Narrow no-break space, two of which pad each side of a highlighted label in the text fallback.
 */
private const val AtReferenceFallbackPaddingSpace = '\u202F'

private const val AtReferenceFallbackThinSpace = '\u2009'

private const val AtReferenceFallbackAgentDot = '\u25CF'

/**
 * Diameter of the agent reaction dot, also reserved in the placeholder width.
 */
private const val AtAgentReactionDotSize = 6f

/**
 * Subtracted from the content width to give the dot's x offset.
 */
private const val AtAgentReactionDotInset = 2f

private const val AtAgentReactionDotTopInset = 2f

private const val AtAgentReferenceTrailingMargin = 8f

/**
 * Classifies the decoded id by prefix into a mention type and a mention id, then finds a matching
 * member that has not been deleted.
 */
internal fun chatAtReferencePresentation(
    rawId: String,
    atMembers: List<ChatMessageMember>,
    currentUserId: String,
    currentUserName: String,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus> = emptyMap(),
    agentAlwaysOnline: Boolean = false,
    fallbackText: String = "",
): ChatAtReferencePresentation {
    val decodedId = rawId.decodePercentEncodedValue()
    val type = when {
        decodedId == AtOwnerId -> ChatMentionType.User
        // "owner", "user:" and "member:" all map to User; any other unprefixed id gives a null
        // type.
        decodedId.startsWith(AtUserPrefix) || decodedId.startsWith("member:") -> ChatMentionType.User
        decodedId.startsWith("agent:") -> ChatMentionType.Agent
        else -> null
    }
    val mentionId = when {
        decodedId == AtOwnerId -> currentUserId
        // For example "user:42_x" yields "42".
        decodedId.startsWith(AtUserPrefix) -> decodedId.removePrefix(AtUserPrefix).substringBefore('_')
        decodedId.startsWith("member:") -> decodedId.removePrefix("member:")
        decodedId.startsWith("agent:") -> decodedId.removePrefix("agent:")
        else -> decodedId
    }
    // The first match wins, so with duplicate members the earlier list entry is used; user ids may
    // match either id or accountId.
    val member = atMembers.firstOrNull { item ->
        !item.deleted && item.type == type && when (type) {
            ChatMentionType.User -> item.id == mentionId || item.accountId == mentionId
            else -> item.id == mentionId
        }
    }
    // The current user name is used only for "owner"; otherwise it falls back from a non-blank
    // member name, to fallbackText with a leading "@" removed and trimmed (for example "@ Ann "
    // gives "Ann"), to the decoded id itself.
    val displayName = when {
        decodedId == AtOwnerId && currentUserName.isNotBlank() -> currentUserName
        else -> member?.name?.takeIf(String::isNotBlank)
            ?: fallbackText.removePrefix("@").trim().takeIf(String::isNotBlank)
            ?: decodedId
    }
    // A blank currentUserId never counts as a match, so only "owner" can highlight then.
    val isAtCurrentUser = type == ChatMentionType.User && currentUserId.isNotBlank() && (
        mentionId == currentUserId ||
            member?.id == currentUserId ||
            member?.accountId == currentUserId
        )
    val highlighted = decodedId == AtOwnerId || isAtCurrentUser
    // The reaction status is looked up by mention id for every type, not only for agents.
    return ChatAtReferencePresentation(
        text = "@$displayName",
        highlighted = highlighted,
        isAgent = decodedId.startsWith("agent:"),
        agentReactionStatus = agentMentionReactions[mentionId],
        agentAlwaysOnline = agentAlwaysOnline,
    )
}

/**
 * Draws the tag inside a placeholder whose width came from contentWidth; the Surface fills that
 * width and a dot may sit to its right.
 */
@Composable
internal fun ChatMarkdownAtReference(
    presentation: ChatAtReferencePresentation,
    palette: ChatMarkdownPalette,
    linkColor: Color,
    hasLeadingContent: Boolean,
    contentWidth: Float,
) {
    val kind = if (presentation.isAgent) ChatMessageTagKind.Agent else ChatMessageTagKind.Mention
    val tagModifier = Modifier
        .fillMaxSize()
        .chatMessageTagContentOffset(kind)
        .alpha(if (presentation.agentReactionStatus == ChatAgentMentionReactionStatus.Overdue) 0.5f else 1f)
        .padding(start = 0.dp, end = 0.dp)

    Box(modifier = tagModifier, contentAlignment = Alignment.CenterStart) {
        val spacing = CozeTokens.Spacing
        Surface(
            modifier = Modifier
                .width(spacing.app(contentWidth))
                .fillMaxHeight(),
            shape = RoundedCornerShape(chatInlineTagCornerRadius(kind)),
            color = if (presentation.highlighted) palette.mentionBackground else Color.Transparent,
        ) {
            // Highlighted labels get the same horizontal padding that
            // atReferencePlaceholderContentWidthAdjustment reserved, so the text fits without an
            // ellipsis unless the 170 cap was reached.
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = presentation.text,
                    modifier = Modifier.padding(
                        horizontal = if (presentation.highlighted) {
                            CozeTokens.Spacing.app(AtReferenceHighlightHorizontalPadding)
                        } else {
                            0.dp
                        },
                    ),
                    color = chatAtReferenceTextColor(
                        highlighted = presentation.highlighted,
                        mentionTextColor = palette.mentionTextColor,
                        linkColor = linkColor,
                        agentTextColor = palette.mentionBackground,
                        isAgent = presentation.isAgent,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = chatAtReferenceTextStyle(isAgent = presentation.isAgent),
                )
            }
        }
        // The dot sits near the right edge of the content, for example at x 78 for content width
        // 80, and spans into the extra width the placeholder adds for agents.
        if (presentation.isAgent) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(
                        x = spacing.app(atReferenceAgentDotOffset(contentWidth)),
                        y = spacing.app(AtAgentReactionDotTopInset),
                    )
                    .size(spacing.app(AtAgentReactionDotSize))
                    .background(
                        color = if (
                            chatAtReferenceAgentDotGreen(
                                status = presentation.agentReactionStatus,
                                agentAlwaysOnline = presentation.agentAlwaysOnline,
                            )
                        ) {
                            CozeTheme.colorScheme.transGreen100
                        } else {
                            CozeTheme.colorScheme.ring
                        },
                        shape = RoundedCornerShape(CozeTokens.Radius.max),
                    ),
            )
        }
    }
}

/**
 * With agentAlwaysOnline the dot is green unless the status is Overdue, including a null status;
 * otherwise it is green only when the status is Read.
 */
internal fun chatAtReferenceAgentDotGreen(
    status: ChatAgentMentionReactionStatus?,
    agentAlwaysOnline: Boolean,
): Boolean = if (agentAlwaysOnline) {
    status != ChatAgentMentionReactionStatus.Overdue
} else {
    status == ChatAgentMentionReactionStatus.Read
}

/**
 * Gives the plain label a reference would show, or the raw inline text when it is not an
 * at-reference. No reaction map is passed, so only the text is meaningful.
 */
internal fun ChatMarkdownInline.resolvedAtReferenceText(
    atMembers: List<ChatMessageMember>,
    currentUserId: String,
    currentUserName: String,
): String {
    val id = style.atReferenceId ?: return text
    return chatAtReferencePresentation(
        rawId = id,
        atMembers = atMembers,
        currentUserId = currentUserId,
        currentUserName = currentUserName,
        fallbackText = text,
    ).text
}

/**
 * Total placeholder width is the capped content width plus the agent dot space.
 */
internal fun atReferencePlaceholderWidth(
    presentation: ChatAtReferencePresentation,
    hasLeadingContent: Boolean,
    measuredTextWidth: Float,
): Float = atReferenceContentWidth(presentation, measuredTextWidth) +
    atReferencePlaceholderHorizontalSpacing(presentation, hasLeadingContent)

/**
 * For example 12 for the two highlight paddings plus 5, giving 17, or 5 when not highlighted.
 */
internal fun atReferencePlaceholderContentWidthAdjustment(
    presentation: ChatAtReferencePresentation,
): Float {
    val highlightPadding = if (presentation.highlighted) AtReferenceHighlightHorizontalPadding * 2 else 0f
    return highlightPadding + AtReferenceTextWidthAllowance
}

/**
 * Clamped at zero so a narrow tag never puts the dot at a negative x.
 */
internal fun atReferenceAgentDotOffset(contentWidth: Float): Float =
    (contentWidth - AtAgentReactionDotInset).coerceAtLeast(0f)

/**
 * Always uses the Mention kind, whatever the presentation is.
 */
internal fun atReferencePlaceholderVerticalAlign(): PlaceholderVerticalAlign =
    chatInlineTagPlaceholderVerticalAlign(ChatMessageTagKind.Mention)

/**
 * Text path for a reference that returns the range of the padded label when it is highlighted, or
 * null otherwise. Agent dots are reported through agentReactionDots; a caller that omits this
 * argument gets a fresh list, and the recorded dots are lost.
 */
internal fun AnnotatedString.Builder.appendAtReferenceFallback(
    presentation: ChatAtReferencePresentation,
    mentionTextColor: Color,
    linkColor: Color,
    agentTextColor: Color,
    hasLeadingContent: Boolean = false,
    agentDotGreenColor: Color = Color.Unspecified,
    agentDotIdleColor: Color = Color.Unspecified,
    agentReactionDots: MutableList<ChatAgentReactionDot> = mutableListOf(),
): TextRange? {
    // Start index taken before anything is appended, so the returned range begins at this
    // reference.
    val start = length
    val textAlpha = if (presentation.agentReactionStatus == ChatAgentMentionReactionStatus.Overdue) 0.5f else 1f
    val textColor = chatAtReferenceTextColor(
        highlighted = presentation.highlighted,
        mentionTextColor = mentionTextColor,
        linkColor = linkColor,
        agentTextColor = agentTextColor,
        isAgent = presentation.isAgent,
    )
    // The background is set to transparent; the span does not paint the highlight itself.
    pushStyle(
        chatAtReferenceTextStyle(presentation.isAgent)
            .toSpanStyle()
            .copy(
                color = textColor.copy(alpha = textColor.alpha * textAlpha),
                background = Color.Transparent,
            ),
    )
    if (presentation.highlighted) {
        repeat(2) { append(AtReferenceFallbackPaddingSpace) }
    }
    append(presentation.text)
    if (presentation.highlighted) {
        repeat(2) { append(AtReferenceFallbackPaddingSpace) }
    }
    pop()
    // Taken before the agent dot is appended, so the range covers only the label and its padding.
    val textRange = if (presentation.highlighted) TextRange(start, length) else null
    if (presentation.isAgent) {
        val dotColor = if (
            chatAtReferenceAgentDotGreen(
                status = presentation.agentReactionStatus,
                agentAlwaysOnline = presentation.agentAlwaysOnline,
            )
        ) {
            agentDotGreenColor
        } else {
            agentDotIdleColor
        }
        // Reserve a transparent dot glyph and record where the reaction dot belongs.
        pushStyle(SpanStyle(color = Color.Transparent, fontSize = 8.sp))
        // The offset is the builder length before the dot is appended, which is the index of the
        // dot character.
        agentReactionDots += ChatAgentReactionDot(
            offset = length,
            color = dotColor.copy(alpha = dotColor.alpha * textAlpha),
        )
        append(AtReferenceFallbackAgentDot)
        pop()
        // Appended after pop so the thin space keeps the surrounding style, not the transparent 8
        // sp one.
        append(AtReferenceFallbackThinSpace)
    }
    return textRange
}

/**
 * Adds the padding and allowance to the measured label width, then caps the result: measured 60
 * with highlight gives 77, and measured 200 gives 170.
 */
private fun atReferenceContentWidth(
    presentation: ChatAtReferencePresentation,
    measuredTextWidth: Float,
): Float = (measuredTextWidth + atReferencePlaceholderContentWidthAdjustment(presentation))
    .coerceAtMost(AtReferenceMaxContentWidth)

/**
 * Agents get 2 for the trailing space plus 6 for the dot, giving 8; other references get 0.
 */
internal fun atReferencePlaceholderHorizontalSpacing(
    presentation: ChatAtReferencePresentation,
    hasLeadingContent: Boolean,
): Float = if (presentation.isAgent) {
    atReferenceAgentTrailingSpace() + AtAgentReactionDotSize
} else {
    0f
}

/**
 * Builds the placeholder and its drawing together, so the content width used for sizing is the
 * same value handed to the composable.
 */
internal fun chatAtReferenceInlineContent(
    presentation: ChatAtReferencePresentation,
    palette: ChatMarkdownPalette,
    linkColor: Color,
    hasLeadingContent: Boolean,
    textMeasurer: androidx.compose.ui.text.TextMeasurer,
    density: androidx.compose.ui.unit.Density,
): InlineTextContent {
    val kind = if (presentation.isAgent) ChatMessageTagKind.Agent else ChatMessageTagKind.Mention
    // The pixel width is converted to dp and then to sp, so it shares units with the sp-based
    // constants and the .sp placeholder width.
    val measuredTextWidth = with(density) {
        textMeasurer.measure(
            text = AnnotatedString(presentation.text),
            style = chatAtReferenceTextStyle(isAgent = presentation.isAgent),
            softWrap = false,
            maxLines = 1,
        ).size.width.toDp().toSp().value
    }
    // Computed once here and passed down, so the Surface width and the placeholder cannot drift
    // apart.
    val contentWidth = atReferenceContentWidth(presentation, measuredTextWidth)
    return InlineTextContent(
        placeholder = Placeholder(
            width = atReferencePlaceholderWidth(
                presentation = presentation,
                hasLeadingContent = hasLeadingContent,
                measuredTextWidth = measuredTextWidth,
            ).sp,
            height = chatInlineTagHeight(kind),
            placeholderVerticalAlign = chatInlineTagPlaceholderVerticalAlign(kind),
        ),
    ) {
        ChatMarkdownAtReference(
            presentation = presentation,
            palette = palette,
            linkColor = linkColor,
            hasLeadingContent = hasLeadingContent,
            contentWidth = contentWidth,
        )
    }
}

/**
 * Used for measuring, drawing and the text fallback, so all three agree on size; it forces 16 and
 * adds letter spacing only for agents.
 */
internal fun chatAtReferenceTextStyle(isAgent: Boolean = false): TextStyle {
    val kind = if (isAgent) ChatMessageTagKind.Agent else ChatMessageTagKind.Mention
    return chatInlineTagTextStyle(kind = kind).copy(
        fontSize = chatWebAndroidAppSp(16),
        letterSpacing = if (isAgent) AtAgentReferenceLetterSpacing.sp else 0.sp,
    )
}

/**
 * The agent check comes first, so an agent always uses agentTextColor even when highlighted;
 * otherwise unhighlighted references use the link colour.
 */
internal fun chatAtReferenceTextColor(
    highlighted: Boolean,
    mentionTextColor: Color,
    linkColor: Color,
    agentTextColor: Color,
    isAgent: Boolean = false,
): Color = when {
    isAgent -> agentTextColor
    !highlighted -> linkColor
    else -> mentionTextColor
}

/**
 * Trailing gap for agent tags that is added to the dot size in the placeholder spacing.
 */
internal fun atReferenceAgentTrailingSpace(): Float = 2f
