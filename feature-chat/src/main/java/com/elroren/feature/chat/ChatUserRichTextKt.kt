/*
 * Renders a user's chat message as a line of inline rich text containing mentions, skill, slot and
 * plugin chips, at a width worked out by measuring that text. ChatUserRichTextContent first
 * resolves mention texts, then builds the display text, then parses it into inlines. If inline
 * content is unsupported and the message is a lone skill, it draws a standalone pill instead.
 * Otherwise rememberChatUserRichTextWidth measures each line of a measurement string built by
 * chatUserRichTextMeasurementText, adds chip corrections from
 * chatUserRichTextInlineWidthAdjustment, scales the result and clamps it to the viewport. The
 * String overload at the end reduces marker-delimited references to their visible body.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.theme.CozeTokens

/**
 * Nudges the text up one dp; it is applied through offset, which moves drawing without changing
 * the measured size.
 */
private val UserRichTextBaselineOffset = (-1).dp
/**
 * Lower bound on the content width, used only when some inline carries a slot reference label.
 */
private val UserRichTextEditSegmentMinWidth = chatWebAndroidAppDp(180)
private val UserRichTextMarkerPattern = Regex(
    listOf(
        "\ue000slot-reference:",
        "\ue000video-asset-reference:",
        "\ue000file-reference:",
        "\ue000skill:",
        "\ue000at-reference:",
    ).joinToString(prefix = "(", postfix = ")", separator = "|") { Regex.escape(it) } +
        "(.*?)${Regex.escape("\ue001")}",
    setOf(RegexOption.DOT_MATCHES_ALL),
)
/**
 * Extra dp added once for each mention whose presentation is an agent.
 */
private const val UserRichTextAgentMentionWidthCompensation = 1.5f
/**
 * Multiplier applied to the measured text width in chatUserRichTextBrowserWidth.
 */
private const val UserRichTextBrowserWidthScale = 1.018f
/**
 * Annotation tag marking plugin labels in the measurement text; each tagged range is measured as a
 * placeholder sized by pluginPillWidth.
 */
private const val UserRichTextPluginTag = "plugin-pill"

@Composable
fun ChatUserRichTextContent(
    text: String,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean = false,
    atFallbackName: String?,
    color: Color,
    icons: ChatMarkdownIcons,
    isSelectable: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val currentUser = LocalChatMarkdownCurrentUser.current
    // Uses the member-derived mention texts when there are any; otherwise it uses "@" plus the
    // trimmed fallback name, or an empty list when that name is null or blank.
    val mentionTexts = remember(atMembers, atFallbackName) {
        chatMentionDisplayTexts(atMembers).ifEmpty {
            atFallbackName?.trim()?.takeIf(String::isNotBlank)?.let { listOf("@$it") } ?: emptyList()
        }
    }
    val displayText = remember(text, mentionTexts, atMembers) {
        chatMarkdownDisplayText(text, mentionTexts, atMembers)
    }
    // Parsing is keyed on displayText alone, so unchanged text is not reparsed on recomposition.
    val parsedInlineContent = remember(displayText) {
        parseChatRichTextInlines(displayText).withInlineChipBoundarySpaces()
    }
    // Nothing is drawn when parsing yields no inlines.
    if (parsedInlineContent.isEmpty()) return
    // This returns early without measuring when inline content is unsupported and the message is
    // exactly one skill inline without a link.
    chatIosSkillFallbackLabel(parsedInlineContent, chatSupportsMarkdownInlineContent)?.let { skillLabel ->
        IosSkillPillFallback(
            label = skillLabel,
            palette = rememberChatMarkdownPalette(color, false),
            modifier = modifier,
        )
        return
    }

    val inlineStyle = rememberChatMarkdownInlineVisualStyle(ChatMarkdownRenderStyle())
    val baseTextStyle = CozeTokens.Typography.base16.copy(
        color = color,
        fontSize = ChatMarkdownStyle.bodyFontSize,
        letterSpacing = ChatMarkdownStyle.sessionBodyLetterSpacing,
        lineHeight = ChatMarkdownStyle.bodyLineHeight,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )
    // Any slot reference raises the width to the edit-segment minimum; for example, a measured
    // 120dp becomes UserRichTextEditSegmentMinWidth.
    val contentWidth = rememberChatUserRichTextWidth(
        text = displayText,
        inlines = parsedInlineContent,
        atMembers = atMembers,
        agentMentionReactions = agentMentionReactions,
        agentAlwaysOnline = agentAlwaysOnline,
        currentUser = currentUser,
        baseTextStyle = baseTextStyle,
    ).let { width ->
        if (parsedInlineContent.any { it.style.slotReferenceLabel != null }) {
            maxOf(width, UserRichTextEditSegmentMinWidth)
        } else {
            width
        }
    }

    // The width is fixed explicitly, so the text lays out at the measured width rather than
    // wrapping to its parent.
    ChatMarkdownInlineText(
        inlines = parsedInlineContent,
        palette = rememberChatMarkdownPalette(color, false),
        icons = icons,
        mentionTexts = mentionTexts,
        atMembers = atMembers,
        agentMentionReactions = agentMentionReactions,
        agentAlwaysOnline = agentAlwaysOnline,
        currentUser = currentUser,
        modifier = modifier
            .offset(y = UserRichTextBaselineOffset)
            .width(contentWidth),
        style = baseTextStyle,
        inlineVisualStyle = inlineStyle,
    )
}

/**
 * Example: measuredWidth 200dp with adjustment 10dp gives 200 × 1.018 + 10 + 0.25 = 213.85dp.
 */
fun chatUserRichTextBrowserWidth(measuredWidth: Dp, inlineWidthAdjustment: Dp = 0.dp): Dp {
    return measuredWidth * UserRichTextBrowserWidthScale + inlineWidthAdjustment + 0.25.dp
}

@Composable
private fun rememberChatUserRichTextWidth(
    text: String,
    inlines: List<ChatMarkdownInline>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    baseTextStyle: TextStyle,
): Dp {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The viewport width in px is converted to dp and reduced by chatWebAndroidAppDp(92); a width
    // of zero or less falls back to 324dp.
    val availableWidth = LocalChatViewportSize.current.width.let { width ->
        if (width > 0) with(density) { width.toDp() } - chatWebAndroidAppDp(92) else 324.dp
    }
    // Every input used inside is a key, so a change in style, density or viewport triggers a fresh
    // measurement.
    return remember(
        text,
        inlines,
        atMembers,
        agentMentionReactions,
        agentAlwaysOnline,
        currentUser,
        baseTextStyle,
        textMeasurer,
        density,
        availableWidth,
    ) {
        val measurementText = chatUserRichTextMeasurementText(
            inlines = inlines,
            atMembers = atMembers,
            agentMentionReactions = agentMentionReactions,
            agentAlwaysOnline = agentAlwaysOnline,
            currentUser = currentUser,
        )
        // offset tracks each line's start in the annotated string so subSequence keeps its
        // annotations; the +1 skips the '\n'. For "ab\ncd", the lines are 0..2 and 3..5.
        var offset = 0
        val longestLineWidth = measurementText.text.split('\n').maxOfOrNull { lineText ->
            val start = offset
            val line = measurementText.subSequence(start, start + lineText.length)
            offset += lineText.length + 1
            // Each line is measured on one line without wrapping and with letter spacing zeroed,
            // so the maximum is the widest unwrapped line; plugin annotations become pill-sized
            // placeholders.
            textMeasurer.measure(
                text = line,
                style = baseTextStyle.copy(letterSpacing = 0.sp),
                softWrap = false,
                maxLines = 1,
                placeholders = line.getStringAnnotations(UserRichTextPluginTag, 0, line.length).map { pill ->
                    AnnotatedString.Range(
                        Placeholder(
                            width = pluginPillWidth(pill.item, textMeasurer, density),
                            height = chatInlineTagHeight(ChatMessageTagKind.Plugin),
                            placeholderVerticalAlign = chatInlineTagPlaceholderVerticalAlign(ChatMessageTagKind.Plugin),
                        ),
                        pill.start,
                        pill.end,
                    )
                },
            ).size.width
        } ?: 0
        // The skill lambda returns the pill width minus the label's plain text width in dp, which
        // is the extra width a pill adds over its bare label.
        val skillWidthAdjustment = chatUserRichTextInlineWidthAdjustment(
            inlines = inlines,
            atMembers = atMembers,
            agentMentionReactions = agentMentionReactions,
            currentUser = currentUser,
            skillWidthAdjustment = { label ->
                val textWidth = textMeasurer.measure(
                    text = label,
                    style = chatInlineTagTextStyle(kind = ChatMessageTagKind.Skill),
                    softWrap = false,
                    maxLines = 1,
                ).size.width
                with(density) {
                    // The px text width is turned into dp and then sp, because skillPillWidth
                    // takes sp values and returns a Dp that is converted back to px.
                    val measuredWidth = skillPillWidth(
                        label = label,
                        textWidthSp = textWidth.toDp().toSp().value,
                        decorationWidthSp = chatInlineSkillIconDecorationWidthSp(density),
                    )
                    (measuredWidth.toPx() - textWidth).toDp()
                }
            },
        )

        // The upper bound is held at 1dp or more so coerceIn never gets a maximum below its
        // minimum, which would throw when the viewport is very narrow.
        chatUserRichTextBrowserWidth(with(density) { longestLineWidth.toDp() }, skillWidthAdjustment)
            .coerceIn(1.dp, availableWidth.coerceAtLeast(1.dp))
    }
}

/**
 * Returns the skill label only when inline content is unsupported and the list holds exactly one
 * inline that has a skill label and no link URL; in every other case it returns null.
 */
internal fun chatIosSkillFallbackLabel(
    inlines: List<ChatMarkdownInline>,
    supportsInlineContent: Boolean,
): String? {
    if (supportsInlineContent) return null
    val inline = inlines.singleOrNull() ?: return null
    return inline.style.skillLabel?.takeIf { inline.style.linkUrl == null }
}

/**
 * Sums width corrections as floats in dp: 42 per slot reference; the skill lambda's value only
 * when inline content is supported; and for each mention, spacing plus, when supported, a content
 * correction plus 1.5 for agents.
 */
internal fun chatUserRichTextInlineWidthAdjustment(
    inlines: List<ChatMarkdownInline>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    currentUser: ChatMarkdownCurrentUser,
    skillWidthAdjustment: (String) -> Dp = { 0.dp },
    supportsInlineContent: Boolean = chatSupportsMarkdownInlineContent,
): Dp {
    var adjustment = 0f
    // Once this becomes true it stays true, because an inline only skips rendering while nothing
    // has rendered yet.
    var hasRenderedInlineContent = false
    for (inline in inlines) {
        var rendersContent = true
        if (inline.style.slotReferenceLabel != null) {
            adjustment += 42f
        } else {
            val skillLabel = inline.style.skillLabel
            if (skillLabel != null) {
                if (supportsInlineContent) adjustment += skillWidthAdjustment(skillLabel).value
            } else {
                val atReferenceId = inline.style.atReferenceId
                if (atReferenceId != null) {
                    val presentation = chatAtReferencePresentation(
                        rawId = atReferenceId,
                        atMembers = atMembers,
                        currentUserId = currentUser.id,
                        currentUserName = currentUser.name,
                        agentMentionReactions = agentMentionReactions,
                        fallbackText = inline.text,
                    )
                    // Spacing depends on whether something was rendered before this mention.
                    adjustment += atReferencePlaceholderHorizontalSpacing(presentation, hasRenderedInlineContent)
                    if (supportsInlineContent) {
                        adjustment += atReferencePlaceholderContentWidthAdjustment(presentation)
                    }
                    if (presentation.isAgent) adjustment += UserRichTextAgentMentionWidthCompensation
                } else if (!hasRenderedInlineContent && inline.text.isEmpty()) {
                    // Leading empty plain inlines leave the flag false. For ["", mention], the
                    // mention still gets its spacing for having nothing before it.
                    rendersContent = false
                }
            }
        }
        hasRenderedInlineContent = rendersContent
    }
    return adjustment.dp
}

/**
 * Builds a string approximating the rendered text for measurement. A plugin label is annotated for
 * placeholder measurement when inline content is supported, and is otherwise preceded by "▦ ". A
 * mention is replaced by its presentation text in the mention style, and any other inline is
 * appended as plain text.
 */
internal fun chatUserRichTextMeasurementText(
    inlines: List<ChatMarkdownInline>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    supportsInlineContent: Boolean = chatSupportsMarkdownInlineContent,
): AnnotatedString = buildAnnotatedString {
    inlines.forEach { inline ->
        inline.style.pluginLabel?.let { pluginLabel ->
            if (supportsInlineContent) {
                pushStringAnnotation(UserRichTextPluginTag, pluginLabel)
                append(pluginLabel)
                pop()
                // return@forEach skips to the next inline, so a plugin inline is never treated as
                // a mention.
                return@forEach
            }
            append("▦ ")
            append(pluginLabel)
            return@forEach
        }
        val presentation = inline.style.atReferenceId?.let { token ->
            chatAtReferencePresentation(
                rawId = token,
                atMembers = atMembers,
                currentUserId = currentUser.id,
                currentUserName = currentUser.name,
                agentMentionReactions = agentMentionReactions,
                agentAlwaysOnline = agentAlwaysOnline,
                fallbackText = inline.text,
            )
        }
        if (presentation == null) {
            append(inline.text)
        } else {
            // The style is pushed and popped around the mention alone, so it does not leak into
            // following text.
            pushStyle(chatAtReferenceTextStyle(presentation.isAgent).toSpanStyle())
            append(presentation.text)
            pop()
        }
    }
}

internal fun chatUserRichTextMeasurementText(text: String): String =
    text.replace(UserRichTextMarkerPattern) { match ->
        val body = match.groupValues[2]
        body.substringAfter("\ue002", body)
    }
