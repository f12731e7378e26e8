/*
 * Renders a list of parsed chat markdown inline runs as one Compose Text. Mentions, references,
 * plugins, skills, formulas and links become inline placeholder content, or, when inline content
 * is unsupported, styled text with slots for overlay icons. ChatMarkdownInlineText filters the
 * runs and may truncate them for a line-limited preview, then hands them to markdownTextLayout,
 * which builds the AnnotatedString plus side tables of ranges, icons and dots. Backgrounds and
 * icons are drawn from the latest TextLayoutResult, and link taps resolve through URL string
 * annotations against that same result. Preview truncation is a feedback loop: each layout pass
 * may raise the character limit, which reruns truncation and layout until the text overflows the
 * line limit or is complete.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.theme.CozeMarkdownTokens
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

/**
 * The first composition has no TextLayoutResult, so range backgrounds, reaction dots and overlay
 * icons only appear after onTextLayout stores one and that state write recomposes. When onOpenLink
 * is null, taps fall back to LocalChatMarkdownLinkHandler. Runs that carry an imageUrl are never
 * shown by this composable.
 */
@Composable
internal fun ChatMarkdownInlineText(
    inlines: List<ChatMarkdownInline>,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus> = emptyMap(),
    agentAlwaysOnline: Boolean = false,
    currentUser: ChatMarkdownCurrentUser,
    modifier: Modifier = Modifier,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    renderPlainAtReferences: Boolean = false,
    renderPlainTextAtReferences: Boolean = false,
    measureAvailableWidth: Boolean = true,
    style: TextStyle = CozeTokens.Typography.base16.copy(
        color = palette.textColor,
        fontSize = ChatMarkdownStyle.bodyFontSize,
        lineHeight = ChatMarkdownStyle.bodyLineHeight,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
        lineBreak = LineBreak.Simple,
        letterSpacing = 0.sp,
    ),
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    onOpenLink: ((String) -> Unit)? = null,
) {
    // A collector that supplies a previewLineLimit switches this composable into preview mode;
    // without one the whole text is rendered and maxLines is used as given.
    val inlineTextLineCollector = LocalChatMessageVisualLineCollector.current
    val previewLineLimit = inlineTextLineCollector?.previewLineLimit
    // Image runs are dropped first, so character counts, preview truncation and run indices all
    // refer to this filtered list, including the indices used as keys of singleLineLinkLayouts.
    val visibleInlines = remember(inlines) {
        inlines
            .filter { it.style.imageUrl == null }
            .withInlineChipBoundarySpaces()
    }

    // Starts at (lines + 1) * 32 characters, e.g. 128 for a three-line preview, and is raised
    // later by onTextLayout; it resets when the runs or the line limit change. It is null when
    // there is no positive line limit, which turns truncation off.
    var previewCharacterLimit by remember(visibleInlines, previewLineLimit) {
        mutableStateOf(chatMarkdownPreviewCharacterLimit(previewLineLimit))
    }
    // Summed as Long and clamped so a huge message cannot overflow Int; this is the ceiling the
    // preview limit grows toward.
    val fullTextCharacterCount = remember(visibleInlines) {
        visibleInlines.sumOf { it.text.length.toLong() }.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }
    // Recomputed each time the limit grows, which changes the built text and starts another layout
    // pass.
    val renderedInlines = remember(visibleInlines, previewCharacterLimit) {
        chatMarkdownPreviewInlines(
            inlines = visibleInlines,
            characterLimit = previewCharacterLimit,
        )
    }

    // With nothing to render, nothing is emitted at all, not even the Box that would carry the
    // caller's modifier.
    if (renderedInlines.isEmpty()) {
        return
    }

    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val agentDotGreenColor = CozeTheme.colorScheme.transGreen100
    val agentDotIdleColor = CozeTheme.colorScheme.ring
    val pressedLinkColor = if (CozeTheme.isDark) {
        CozeMarkdownTokens.Link.accentForegroundDark
    } else {
        CozeMarkdownTokens.Link.accentForeground
    }
    // An explicit onOpenLink wins over the composition-local handler; long press only has the
    // composition-local source.
    val activeOpenLink = onOpenLink ?: LocalChatMarkdownLinkHandler.current
    val longPressLink = LocalChatMarkdownLongPressLinkHandler.current
    // The gesture detector below is keyed only on the runs and on whether long press exists, so it
    // reads the handlers through these state holders and always calls the latest lambdas without
    // restarting pointer input.
    val currentOpenLink = rememberUpdatedState(activeOpenLink)
    val currentLongPressLink = rememberUpdatedState(longPressLink)
    // Holds the link under the finger between press and release; it feeds both the layout key and
    // the pressed span style, and is cleared when the runs change.
    var pressedLink by remember(renderedInlines) {
        mutableStateOf<ChatMarkdownLinkHit?>(null)
    }
    // In preview mode maxLines is one more than the line limit, so the Text can still report an
    // overflowing line count, which is what stops preview growth.
    val effectiveMaxLines = chatMarkdownPreviewMaxLines(
        requestedMaxLines = maxLines,
        previewLineLimit = previewLineLimit,
    )

    // Everything that depends on width, such as formula bitmaps and single-line link measurements,
    // is computed inside this block from the measured maxWidth.
    ChatMarkdownMeasuredWidthBox(measureWidth = measureAvailableWidth) { maxWidth ->
        val formulaImages = rememberChatMarkdownInlineFormulaImages(
            renderedInlines,
            maxWidth,
            palette.textColor,
            palette.inlineCodeBackground,
            { dp: Dp -> with(density) { dp.roundToPx() } },
        ).toMap()
        // Maps a run index to a precomputed link layout; one layout may cover several consecutive
        // runs, see the startIndex check in markdownTextLayout.
        val singleLineLinkLayouts = rememberChatMarkdownSingleLineLinkLayouts(
            renderedInlines,
            maxWidth,
            style,
            palette,
            inlineVisualStyle,
        )
        val pressedLinkUrl = pressedLink?.url
        // Every input that changes the built text or its inline content is a key. That includes
        // the pressed URL, because a single-line link placeholder takes its pressed colour from
        // the layout, not from a span style.
        val textLayout = remember(
            renderedInlines,
            palette,
            icons,
            mentionTexts,
            atMembers,
            agentMentionReactions,
            agentAlwaysOnline,
            currentUser,
            inlineVisualStyle,
            singleLineLinkLayouts,
            renderPlainAtReferences,
            renderPlainTextAtReferences,
            textMeasurer,
            density,
            agentDotGreenColor,
            agentDotIdleColor,
            formulaImages,
            pressedLinkUrl,
            pressedLinkColor,
        ) {
            markdownTextLayout(
                inlines = renderedInlines,
                palette = palette,
                icons = icons,
                mentionTexts = mentionTexts,
                atMembers = atMembers,
                agentMentionReactions = agentMentionReactions,
                agentAlwaysOnline = agentAlwaysOnline,
                currentUser = currentUser,
                inlineVisualStyle = inlineVisualStyle,
                singleLineLinkLayouts = singleLineLinkLayouts,
                renderPlainAtReferences = renderPlainAtReferences,
                renderPlainTextAtReferences = renderPlainTextAtReferences,
                atReferenceTextMeasurer = textMeasurer,
                density = density,
                agentDotGreenColor = agentDotGreenColor,
                agentDotIdleColor = agentDotIdleColor,
                formulaImages = formulaImages,
                pressedLinkUrl = pressedLink?.url,
                pressedLinkColor = pressedLinkColor,
            )
        }
        // Checked once per built text; with no URL spans the pointer-input modifier is skipped
        // entirely.
        val hasUrlAnnotations = remember(textLayout.text) {
            textLayout.text.getStringAnnotations(
                "URL",
                0,
                textLayout.text.length,
            ).isNotEmpty()
        }
        val selection = LocalChatRenderedSelection.current
        // Links react to touch only when no selection is in progress, the text has a URL span and
        // at least one handler exists, so taps made during a selection never open links.
        val hasInteractiveLinks = selection?.start == null && hasUrlAnnotations &&
            (activeOpenLink != null || longPressLink != null)
        // The layout result is stored only when something is drawn from it; otherwise onTextLayout
        // never writes layoutResult, sparing a state write and recomposition on every layout.
        val needsLayoutResult = textLayout.agentReactionDots.isNotEmpty() ||
            chatMarkdownNeedsInlineLayoutResult(
                hasInteractiveLinks = hasInteractiveLinks,
                highlightedMentionCount = textLayout.highlightedMentionRanges.size,
                skillTagCount = textLayout.skillTagRanges.size,
                inlineCodeCount = textLayout.codeRanges.size,
            ) ||
            textLayout.inlineIcons.isNotEmpty()
        // Keyed on the text so that a result measured for older text is dropped instead of being
        // used with offsets that no longer match.
        var layoutResult by remember(textLayout.text) { mutableStateOf<TextLayoutResult?>(null) }
        val currentLayoutResult = rememberUpdatedState(layoutResult)
        // The pressed style and transparent icon glyphs are applied to this copy only, leaving
        // textLayout.text as the source for annotation lookups and selection reporting.
        val annotatedText = remember(
            textLayout.text,
            pressedLink,
            pressedLinkColor,
        ) {
            buildAnnotatedString {
                append(
                    textLayout.text.withPressedMarkdownLinkStyle(
                        pressedLink,
                        pressedLinkColor,
                    ),
                )
                // Glyphs reserved for overlay icons stay invisible.
                textLayout.inlineIcons.forEach { icon ->
                    addStyle(
                        style = SpanStyle(
                            color = Color.Transparent,
                            textDecoration = TextDecoration.None,
                        ),
                        start = icon.range.start,
                        end = icon.range.end,
                    )
                }
            }
        }
        // The hit slop is converted to pixels here and read through state, so the gesture code
        // sees density changes without restarting.
        val currentLinkHitSlop = rememberUpdatedState(with(density) { ChatMarkdownLinkHitSlop.toPx() })
        val visualLineReporter = rememberChatMessageVisualLineReporter()
        // Reports the built text without the pressed style or transparent icon spans.
        val selectionTextReporter = rememberChatSelectionTextReporter(textLayout.text)

        // Without interactive links no pointer handling is installed, so touches pass to whatever
        // handles them outside this Text.
        val interactionModifier = if (hasInteractiveLinks) {
            Modifier.pointerInput(renderedInlines, longPressLink != null) {
                // Maps a touch point to the URL span under it. getOffsetForPosition always returns
                // the nearest character, even for a touch far past the end of a line, so the hit
                // is confirmed against that character's bounding box inflated by the slop.
                fun linkHitAt(position: Offset): ChatMarkdownLinkHit? {
                    val result = currentLayoutResult.value ?: return null
                    val offset = result.getOffsetForPosition(position)
                    val annotation = result.layoutInput.text
                        .getStringAnnotations("URL", offset, offset)
                        .firstOrNull() ?: return null
                    // The offset is clamped into the annotation's characters, e.g. a span 5..9
                    // clamps to 5..8; maxOf keeps the range valid when start equals end.
                    val bounds = result.getBoundingBox(
                        offset.coerceIn(annotation.start, maxOf(annotation.start, annotation.end - 1)),
                    )
                    // A tap 40px to the right of a link that ends its line maps by offset onto the
                    // link's last character, but fails this box test and returns null.
                    if (!bounds.inflate(currentLinkHitSlop.value).contains(position)) {
                        return null
                    }
                    return ChatMarkdownLinkHit(url = annotation.item, range = TextRange(annotation.start, annotation.end))
                }
                // onPress runs for every gesture, followed by at most one of onTap or onLongPress;
                // each of them repeats the hit test against the latest layout.
                detectTapGestures(
                    onLongPress = if (longPressLink != null) {
                        { position ->
                            linkHitAt(position)?.let { hit -> currentLongPressLink.value?.invoke(hit.url) }
                        }
                    } else {
                        null
                    },
                    onPress = { position ->
                        pressedLink = linkHitAt(position)
                        try {
                            // The pressed highlight lasts until the finger lifts or the gesture is
                            // cancelled. The finally clears it in both cases, and also when the
                            // coroutine is cancelled because the keys changed.
                            tryAwaitRelease()
                        } finally {
                            pressedLink = null
                        }
                    },
                    onTap = { position ->
                        linkHitAt(position)?.let { hit -> currentOpenLink.value?.invoke(hit.url) }
                    },
                )
            }
        } else {
            Modifier
        }

        // All drawing modifiers are chained onto the Text itself, so they share the coordinate
        // space in which layoutResult reports positions. The paragraph width modifier is added
        // only when available width is measured.
        val agentReactionDotModifier = Modifier
            .then(
                if (measureAvailableWidth) {
                    chatMarkdownParagraphWidthModifier()
                } else {
                    Modifier
                },
            )
            .then(visualLineReporter.modifier)
            .chatMarkdownAgentReactionDots(
                layoutResult = layoutResult,
                dots = textLayout.agentReactionDots,
            )
        // Mention and skill backgrounds use the same tag-background modifier and differ only in
        // ranges, colour, and the height and corner radius taken from their tag kind.
        val highlightedMentionModifier = agentReactionDotModifier.chatMarkdownInlineTagBackground(
            layoutResult = layoutResult,
            ranges = textLayout.highlightedMentionRanges,
            color = palette.mentionBackground,
            height = chatInlineTagHeight(ChatMessageTagKind.Mention),
            cornerRadius = chatInlineTagCornerRadius(ChatMessageTagKind.Mention),
        )
        val skillTagModifier = highlightedMentionModifier.chatMarkdownInlineTagBackground(
            layoutResult = layoutResult,
            ranges = textLayout.skillTagRanges,
            color = palette.skillBackground,
            height = chatInlineTagHeight(ChatMessageTagKind.Skill),
            cornerRadius = chatInlineTagCornerRadius(ChatMessageTagKind.Skill),
        )
        // Code and math spans both land in codeRanges, so they get the same rounded background.
        val inlineCodeBackgroundModifier = skillTagModifier
            .chatMarkdownInlineCodeBackground(
                layoutResult = layoutResult,
                ranges = textLayout.codeRanges,
                color = inlineVisualStyle.codeBackground,
                cornerRadius = inlineVisualStyle.codeCornerRadius,
            )
            .then(selectionTextReporter.modifier)

        // Defined once so both Box branches below share the same Text setup.
        val textContent: @Composable () -> Unit = {
            Text(
                text = annotatedText,
                modifier = inlineCodeBackgroundModifier,
                inlineContent = textLayout.inlineContent,
                style = style,
                maxLines = effectiveMaxLines,
                overflow = overflow,
                softWrap = softWrap,
                onTextLayout = { result ->
                    if (needsLayoutResult) {
                        // Writing the result recomposes this function, which is when the
                        // background modifiers and overlay icons first get positions. The preview
                        // limit update that follows is a no-op once the limit stops changing,
                        // because writing an equal value to state does not invalidate its readers.
                        layoutResult = result
                    }
                    // Grow the preview until it fills the line limit.
                    previewCharacterLimit = chatMarkdownNextPreviewCharacterLimit(
                        currentLimit = previewCharacterLimit,
                        fullCharacterCount = fullTextCharacterCount,
                        actualLineCount = result.lineCount,
                        previewLineLimit = previewLineLimit,
                    )
                },
            )
        }

        // The two branches differ only in the overlay icons drawn after the Text.
        if (textLayout.inlineIcons.isEmpty()) {
            Box(modifier = modifier.then(interactionModifier)) {
                textContent()
            }
        } else {
            Box(modifier = modifier.then(interactionModifier)) {
                textContent()
                // Icons are placed only once a layout result exists; before that their reserved
                // glyphs are transparent and nothing is drawn over them.
                val iconLayoutResult = layoutResult
                if (iconLayoutResult != null) {
                    // Each icon is positioned from the first character of its slot; slots with an
                    // empty range or one outside the laid-out text yield null bounds and are
                    // skipped.
                    textLayout.inlineIcons.forEach { icon ->
                        val bounds = chatMarkdownInlineIconBounds(
                            layoutResult = iconLayoutResult,
                            range = icon.range,
                            iconSizePx = with(density) { ChatMarkdownFallbackIconSize.toPx() },
                            leadingSpacePx = with(density) { ChatMarkdownInlineIconLeadingSpace.toPx() },
                        ) ?: return@forEach
                        // Drawn after the Text inside the Box so it sits on top, offset to the
                        // computed pixel bounds.
                        Icon(
                            imageVector = when (icon.kind) {
                                ChatMarkdownInlineIconKind.FileReference -> icons.fileReference
                                ChatMarkdownInlineIconKind.ComputerFileReference -> icons.computerFileReference
                            },
                            contentDescription = null,
                            modifier = Modifier
                                .offset {
                                    IntOffset(
                                        x = bounds.left.roundToInt(),
                                        y = bounds.top.roundToInt(),
                                    )
                                }
                                .size(ChatMarkdownFallbackIconSize),
                            tint = icon.color,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Initial guess of characters per visual line, used to seed the preview limit.
 */
private const val MarkdownPreviewInitialCharactersPerLine = 32

/**
 * Returns requestedMaxLines unchanged outside preview mode; otherwise the smaller of it and limit
 * + 1, e.g. Int.MAX_VALUE requested with a limit of 3 gives 4. Long arithmetic keeps limit + 1
 * from overflowing when the limit is Int.MAX_VALUE.
 */
internal fun chatMarkdownPreviewMaxLines(
    requestedMaxLines: Int,
    previewLineLimit: Int?,
): Int {
    // Zero or negative limits count as no limit.
    val safePreviewLineLimit = previewLineLimit?.takeIf { it > 0 } ?: return requestedMaxLines
    return minOf(
        requestedMaxLines.toLong(),
        safePreviewLineLimit.toLong() + 1L,
    ).toInt()
}

/**
 * Seeds the character budget, e.g. a 3-line limit gives (3 + 1) * 32 = 128; very large limits
 * clamp to Int.MAX_VALUE.
 */
internal fun chatMarkdownPreviewCharacterLimit(
    previewLineLimit: Int?,
): Int? {
    val safePreviewLineLimit = previewLineLimit?.takeIf { it > 0 } ?: return null
    return ((safePreviewLineLimit.toLong() + 1L) * MarkdownPreviewInitialCharactersPerLine)
        .coerceAtMost(Int.MAX_VALUE.toLong())
        .toInt()
}

/**
 * One step of the preview growth loop run from onTextLayout. It keeps the limit once the laid-out
 * text exceeds the line limit or already covers every character, and otherwise doubles it, capped
 * at the full count. With a 3-line limit and 1000 characters it goes 128, 256, 512 and stops once
 * lineCount reaches 4; with 300 characters the step from 256 yields 300 and the next call stops.
 */
internal fun chatMarkdownNextPreviewCharacterLimit(
    currentLimit: Int?,
    fullCharacterCount: Int,
    actualLineCount: Int,
    previewLineLimit: Int?,
): Int? {
    // A null limit means truncation is off, and it stays off.
    val limit = currentLimit ?: return null
    // Without a positive line limit there is no stopping rule, so the limit is frozen rather than
    // grown.
    val safePreviewLineLimit = previewLineLimit?.takeIf { it > 0 } ?: return limit
    if (actualLineCount > safePreviewLineLimit || limit >= fullCharacterCount) {
        return limit
    }

    // limit + 1 guarantees progress from 0, where doubling would never move; the Long math avoids
    // overflow before the clamp to the full count.
    val nextLimit = maxOf(limit.toLong() * 2L, limit.toLong() + 1L)
        .coerceAtMost(fullCharacterCount.toLong())
        .toInt()
    return nextLimit
}

/**
 * Keeps runs in order until the budget is spent, cuts the run that crosses it (copy keeps its
 * style) and drops the rest. A limit of 10 over "hello ", "world!!" and "x" yields "hello " and
 * "worl".
 */
internal fun chatMarkdownPreviewInlines(
    inlines: List<ChatMarkdownInline>,
    characterLimit: Int?,
): List<ChatMarkdownInline> {
    // A null, zero or negative limit returns the input list itself, untruncated.
    val limit = characterLimit?.takeIf { it > 0 } ?: return inlines
    var remaining = limit
    val result = ArrayList<ChatMarkdownInline>(inlines.size)
    inlines.forEach { inline ->
        if (remaining <= 0) {
            // Once the budget reaches zero every later run is skipped, empty ones included; before
            // that, empty runs pass through unchanged.
            return@forEach
        }
        if (inline.text.length <= remaining) {
            result.add(inline)
            remaining -= inline.text.length
        } else {
            // This run supplies exactly the remaining characters, which ends the budget.
            result.add(
                inline.copy(
                    text = inline.text.take(remaining),
                ),
            )
            remaining = 0
        }
    }
    return result
}

/**
 * Computes the pixel rectangle for an overlay icon drawn at the first character of range, or null
 * for an empty range or a start outside the laid-out text.
 */
private fun chatMarkdownInlineIconBounds(
    layoutResult: TextLayoutResult,
    range: TextRange,
    iconSizePx: Float,
    leadingSpacePx: Float,
): Rect? {
    if (range.start >= range.end) {
        return null
    }
    val textLength = layoutResult.layoutInput.text.length
    // Bounds are checked against layoutInput.text, the text actually laid out, so a range from
    // newer text cannot reach getBoundingBox out of bounds.
    if (range.start < 0 || range.start >= textLength) {
        return null
    }
    val boundingBox = layoutResult.getBoundingBox(range.start)
    val line = layoutResult.getLineForOffset(range.start)
    // Worked example: a glyph box from 10 to 30 and a 14px icon give top 13; on a line from 8 to
    // 28 the allowed range is 8..14, so 13 stands. On a line shorter than the icon the upper bound
    // is lifted to lineTop, which keeps coerceIn from getting an inverted range.
    val lineTop = layoutResult.getLineTop(line)
    val lineBottom = layoutResult.getLineBottom(line)
    // Center the icon on the glyph while keeping it inside its line.
    val top = ((boundingBox.top + boundingBox.bottom - iconSizePx) / 2f)
        .coerceIn(lineTop, (lineBottom - iconSizePx).coerceAtLeast(lineTop))
    // The icon is square and shifted right of the glyph's left edge by the leading space.
    return Rect(
        left = boundingBox.left + leadingSpacePx,
        top = top,
        right = boundingBox.left + leadingSpacePx + iconSizePx,
        bottom = iconSizePx + top,
    )
}

/**
 * Builds the AnnotatedString for the runs, together with the inline content map, overlay icon
 * slots, code ranges, mention ranges and reaction dots that the composable draws from. Each run
 * takes the first matching branch in a fixed order: formula image, single-line link, at reference,
 * slot, file, plugin, skill, plain link, then ordinary text. When
 * chatSupportsMarkdownInlineContent is false, the branches fall back to styled text so the output
 * still reads without placeholders.
 */
private fun markdownTextLayout(
    inlines: List<ChatMarkdownInline>,
    palette: ChatMarkdownPalette,
    icons: ChatMarkdownIcons,
    mentionTexts: List<String>,
    atMembers: List<ChatMessageMember>,
    agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
    agentAlwaysOnline: Boolean,
    currentUser: ChatMarkdownCurrentUser,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    singleLineLinkLayouts: Map<Int, ChatMarkdownSingleLineLinkLayout>,
    renderPlainAtReferences: Boolean,
    renderPlainTextAtReferences: Boolean,
    atReferenceTextMeasurer: TextMeasurer,
    density: Density,
    agentDotGreenColor: Color,
    agentDotIdleColor: Color,
    formulaImages: Map<String, ChatMarkdownRichRenderImage>,
    pressedLinkUrl: String?,
    pressedLinkColor: Color,
): MarkdownTextLayout {
    val inlineContent = mutableMapOf<String, InlineTextContent>()
    val inlineIcons = mutableListOf<ChatMarkdownInlineIcon>()
    val mentionRanges = mutableListOf<TextRange>()
    val skillTagRanges = mutableListOf<TextRange>()
    val agentReactionDots = mutableListOf<ChatAgentReactionDot>()
    // Shared counter that makes every inline-content id unique across the whole text, since the
    // content map is keyed by id.
    var componentIndex = 0
    val text = buildAnnotatedString {
        inlines.forEachIndexed { inlineIndex, inline ->
            val selectionStart = length
            // The length captured before this try and the finally block below together mark
            // exactly the characters this run appended.
            try {
                // A math run becomes an image only when inline content is supported and a bitmap
                // exists for its exact text; otherwise it falls through to the later branches and
                // shows as text. Identical formulas share one bitmap because the map is keyed by
                // source text.
                val formulaImage = inline.takeIf { it.style.isMath }?.let {
                    if (chatSupportsMarkdownInlineContent) formulaImages[inline.text] else null
                }
                // Indexed into the filtered run list, matching how singleLineLinkLayouts was
                // keyed.
                val singleLineLinkLayout = singleLineLinkLayouts[inlineIndex]
                val atReferenceId = inline.style.atReferenceId
                val slotReferenceLabel = inline.style.slotReferenceLabel
                val fileReferenceLabel = inline.style.fileReferenceLabel
                val pluginLabel = inline.style.pluginLabel
                val skillLabel = inline.style.skillLabel
                val inlineLinkUrl = inline.style.linkUrl
                when {
                    formulaImage != null -> {
                        // Pixel sizes go through dp to sp because Placeholder sizes are TextUnits.
                        val inlineId = "formula-${componentIndex++}"
                        val inlineWidth = with(density) {
                            formulaImage.widthPx.toDp().toSp()
                        }
                        val inlineHeight = with(density) {
                            formulaImage.heightPx.toDp().toSp()
                        }
                        // Formulas taller than 28sp are scaled down uniformly, e.g. 60 x 40 sp
                        // becomes 42 x 28 sp with scale 0.7. The width uses the same factor, so
                        // the bitmap, drawn with ContentScale.Fit, keeps its aspect ratio.
                        val inlineScale = if (inlineHeight.value > MaxInlineFormulaHeight.value) {
                            MaxInlineFormulaHeight.value / inlineHeight.value
                        } else {
                            1f
                        }
                        val reservedWidth = (inlineWidth.value * inlineScale).sp
                        val reservedHeight = (inlineHeight.value * inlineScale).sp
                        // The formula source becomes the placeholder's alternate text, so the
                        // string still contains it at this position.
                        appendInlineContent(id = inlineId, alternateText = inline.text)
                        inlineContent[inlineId] = InlineTextContent(
                            placeholder = Placeholder(
                                width = reservedWidth,
                                height = reservedHeight,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                            ),
                        ) {
                            Image(
                                bitmap = formulaImage.bitmap,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit,
                            )
                        }
                    }

                    // A link layout can cover several consecutive runs; content is appended only
                    // at its startIndex and the other runs mapped to it append nothing, so the
                    // link appears once.
                    singleLineLinkLayout != null -> {
                        if (inlineIndex == singleLineLinkLayout.startIndex) {
                            // Without inline content the precomputed AnnotatedString is appended
                            // directly under the URL span.
                            if (!chatSupportsMarkdownInlineContent) {
                                pushStringAnnotation("URL", singleLineLinkLayout.url)
                                append(singleLineLinkLayout.text)
                                pop()
                            } else {
                                val linkId = "link-${componentIndex++}"
                                pushStringAnnotation("URL", singleLineLinkLayout.url)
                                // The URL span wraps the placeholder so that taps on the drawn
                                // link still resolve through the annotation lookup in linkHitAt.
                                appendInlineContent(id = linkId, alternateText = singleLineLinkLayout.text.text)
                                pop()
                                inlineContent[linkId] = InlineTextContent(
                                    placeholder = Placeholder(
                                        width = singleLineLinkLayout.width,
                                        height = singleLineLinkLayout.height,
                                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                                    ),
                                ) {
                                    // A colour is passed only while this URL is pressed; the span
                                    // style applied in annotatedText cannot reach content drawn
                                    // inside a placeholder.
                                    ChatMarkdownSingleLineLink(
                                        layout = singleLineLinkLayout,
                                        color = pressedLinkColor.takeIf {
                                            pressedLinkUrl == singleLineLinkLayout.url
                                        },
                                    )
                                }
                            }
                        }
                    }

                    // At references render in one of three ways: as plain text when
                    // shouldRenderAtReferenceAsPlainText says so, as a styled-text fallback, or as
                    // a measured inline content pill.
                    atReferenceId != null -> {
                        val presentation = chatAtReferencePresentation(
                            rawId = atReferenceId,
                            atMembers = atMembers,
                            currentUserId = currentUser.id,
                            currentUserName = currentUser.name,
                            agentMentionReactions = agentMentionReactions,
                            agentAlwaysOnline = agentAlwaysOnline,
                            fallbackText = inline.text,
                        )
                        if (shouldRenderAtReferenceAsPlainText(
                                renderPlainTextAtReferences = renderPlainTextAtReferences,
                                isAgent = presentation.isAgent,
                            )
                        ) {
                            // Clearing atReferenceId makes the copy style as ordinary markdown
                            // text carrying the resolved display text.
                            appendMarkdownInlineText(
                                inline = inline.copy(
                                    text = presentation.text,
                                    style = inline.style.copy(atReferenceId = null),
                                ),
                                palette = palette,
                                inlineVisualStyle = inlineVisualStyle,
                            )
                        } else if (!chatSupportsMarkdownInlineContent ||
                            (
                                renderPlainAtReferences &&
                                    !presentation.highlighted &&
                                    !presentation.isAgent
                                )
                        ) {
                            // Used when inline content is unsupported, or when plain rendering is
                            // requested for a reference that is neither highlighted nor an agent.
                            // A returned range marks the highlighted part for the mention
                            // background, while agent dots go straight into agentReactionDots.
                            val highlightedRange = appendAtReferenceFallback(
                                presentation = presentation,
                                agentTextColor = palette.mentionTextColor,
                                linkColor = inlineVisualStyle.linkColor,
                                mentionTextColor = palette.mentionTextColor,
                                hasLeadingContent = length > 0,
                                agentDotGreenColor = agentDotGreenColor,
                                agentDotIdleColor = agentDotIdleColor,
                                agentReactionDots = agentReactionDots,
                            )
                            if (highlightedRange != null) {
                                mentionRanges.add(highlightedRange)
                            }
                        } else {
                            // Leading spacing is requested whenever something was already appended
                            // before this reference, so not for a message that starts with it.
                            val ensureLeadingSpacing = length > 0
                            val inlineId = "at-reference-${componentIndex++}"
                            appendInlineContent(
                                id = inlineId,
                                alternateText = presentation.text,
                            )
                            val accentColor = inlineVisualStyle.linkColor
                            inlineContent[inlineId] = chatAtReferenceInlineContent(
                                presentation = presentation,
                                palette = palette,
                                linkColor = accentColor,
                                hasLeadingContent = ensureLeadingSpacing,
                                textMeasurer = atReferenceTextMeasurer,
                                density = density,
                            )
                        }
                    }

                    // Slot and file references are wrapped by withOptionalMarkdownLinkAnnotation,
                    // so a linked pill is tappable like any other link.
                    slotReferenceLabel != null -> {
                        val label = slotReferenceLabel
                        // Fallback: the label as link-coloured text.
                        if (!chatSupportsMarkdownInlineContent) {
                            withOptionalMarkdownLinkAnnotation(inline.style.linkUrl) {
                                pushStyle(SpanStyle(color = inlineVisualStyle.linkColor))
                                append(label)
                                pop()
                            }
                        } else {
                            val placeholderId = "slot-reference-${componentIndex++}"
                            // The annotation wraps the placeholder itself, so a tap anywhere on
                            // the pill hits the link span.
                            withOptionalMarkdownLinkAnnotation(inline.style.linkUrl) {
                                appendInlineContent(
                                    id = placeholderId,
                                    alternateText = label,
                                )
                            }
                            inlineContent[placeholderId] = InlineTextContent(
                                placeholder = Placeholder(
                                    width = slotReferencePillWidth(label),
                                    height = chatInlineTagHeight(ChatMessageTagKind.Slot),
                                    placeholderVerticalAlign = chatInlineTagPlaceholderVerticalAlign(
                                        ChatMessageTagKind.Slot,
                                    ),
                                ),
                            ) {
                                SlotReferencePill(
                                    label = label,
                                    icon = if (inline.style.isVideoAssetReference) {
                                        icons.videoAssetReference
                                    } else {
                                        icons.slotReference
                                    },
                                    palette = palette,
                                )
                            }
                        }
                    }

                    // The fallback reserves a glyph slot for the file icon and records its range;
                    // annotatedText later makes that slot transparent and the Box draws an Icon
                    // over it.
                    fileReferenceLabel != null -> {
                        val label = fileReferenceLabel
                        if (!chatSupportsMarkdownInlineContent) {
                            withOptionalMarkdownLinkAnnotation(inline.style.linkUrl) {
                                val slot = appendChatMarkdownFileReferenceWithIconSlot(
                                    label = label,
                                    textColor = palette.fileReferenceTextColor,
                                )
                                inlineIcons.add(
                                    ChatMarkdownInlineIcon(
                                        range = slot,
                                        kind = ChatMarkdownInlineIconKind.FileReference,
                                        color = palette.fileReferenceIconColor,
                                    ),
                                )
                            }
                        } else {
                            val placeholderId = "file-reference-${componentIndex++}"
                            withOptionalMarkdownLinkAnnotation(inline.style.linkUrl) {
                                appendInlineContent(
                                    id = placeholderId,
                                    alternateText = label,
                                )
                            }
                            inlineContent[placeholderId] = InlineTextContent(
                                placeholder = Placeholder(
                                    width = fileReferencePillWidth(label),
                                    height = chatInlineTagHeight(ChatMessageTagKind.File),
                                    placeholderVerticalAlign = chatInlineTagPlaceholderVerticalAlign(
                                        ChatMessageTagKind.File,
                                    ),
                                ),
                            ) {
                                FileReferencePill(
                                    label = label,
                                    icon = icons.fileReference,
                                    palette = palette,
                                )
                            }
                        }
                    }

                    // Plugins get no link annotation, even when the run has a linkUrl.
                    pluginLabel != null -> {
                        val label = pluginLabel
                        if (!chatSupportsMarkdownInlineContent) {
                            pushStyle(SpanStyle(color = palette.fileReferenceTextColor))
                            // The fallback prefixes the label with a fixed glyph and a space, in
                            // the file-reference text colour.
                            append("\u25a6 ")
                            append(label)
                            pop()
                        } else {
                            val pluginId = "plugin-${componentIndex++}"
                            appendInlineContent(
                                id = pluginId,
                                alternateText = label,
                            )
                            inlineContent[pluginId] = InlineTextContent(
                                placeholder = Placeholder(
                                    width = pluginPillWidth(
                                        label = label,
                                        textMeasurer = atReferenceTextMeasurer,
                                        density = density,
                                    ),
                                    height = chatInlineTagHeight(ChatMessageTagKind.Plugin),
                                    placeholderVerticalAlign = chatInlineTagPlaceholderVerticalAlign(
                                        ChatMessageTagKind.Plugin,
                                    ),
                                ),
                            ) {
                                PluginPill(
                                    label = label,
                                    iconUrl = inline.style.pluginIconUrl,
                                    fallbackIcon = icons.plugin,
                                    palette = palette,
                                )
                            }
                        }
                    }

                    // Skill pills are sized from the smaller of an estimated text width and the
                    // label's measured single-line width.
                    skillLabel != null -> {
                        val label = skillLabel
                        if (!chatSupportsMarkdownInlineContent) {
                            withOptionalMarkdownLinkAnnotation(inline.style.linkUrl) {
                                appendSkillPillFallback(
                                    label = label,
                                    textColor = palette.skillTextColor,
                                )
                            }
                        } else {
                            val skillId = "skill-${componentIndex++}"
                            withOptionalMarkdownLinkAnnotation(inline.style.linkUrl) {
                                appendInlineContent(
                                    id = skillId,
                                    alternateText = label,
                                )
                            }
                            // Measures the label on one line without wrapping; this width, in sp,
                            // also decides the text overflow mode.
                            val skillPillMaxWidth = atReferenceTextMeasurer.measure(
                                text = label,
                                style = chatInlineTagTextStyle(kind = ChatMessageTagKind.Skill),
                                softWrap = false,
                                maxLines = 1,
                            ).size.width
                            val skillPillMaxWidthSp = with(density) { skillPillMaxWidth.toDp().toSp().value }
                            val skillPillDecorationWidthSp = chatInlineSkillIconDecorationWidthSp(density)
                            // Taking the minimum keeps the placeholder no wider than either
                            // measure; SkillPill then gets a text width derived back from the
                            // placeholder width.
                            val placeholderWidth = skillPillWidth(
                                label = label,
                                textWidthSp = minOf(label.estimatedChatMarkdownSkillPillTextWidth(), skillPillMaxWidthSp),
                                decorationWidthSp = skillPillDecorationWidthSp,
                            )
                            val skillTextOverflow = skillPillTextOverflow(
                                textWidthSp = skillPillMaxWidthSp,
                                decorationWidthSp = skillPillDecorationWidthSp,
                            )
                            inlineContent[skillId] = InlineTextContent(
                                placeholder = Placeholder(
                                    width = placeholderWidth,
                                    height = chatInlineTagHeight(ChatMessageTagKind.Skill),
                                    placeholderVerticalAlign = chatInlineTagPlaceholderVerticalAlign(
                                        ChatMessageTagKind.Skill,
                                    ),
                                ),
                            ) {
                                SkillPill(
                                    label = label,
                                    palette = palette,
                                    textWidth = skillPillTextWidth(placeholderWidth, density),
                                    overflow = skillTextOverflow,
                                )
                            }
                        }
                    }

                    // The URL span opened here covers both the optional file icon and the run's
                    // text, and is closed by the pop below.
                    inlineLinkUrl != null -> {
                        val linkUrl = inlineLinkUrl
                        pushStringAnnotation(
                            tag = "URL",
                            annotation = linkUrl,
                        )
                        // Only the first segment of a computer file link gets the icon.
                        val needsLeadingComputerFileIcon = if (
                            linkUrl.isComputerChatMarkdownLink() &&
                            inlineIndex != 0
                        ) {
                            // For computer links the icon appears only when the previous run has a
                            // different URL, so a link split across styled runs gets one icon at
                            // its start; the first run always qualifies.
                            inlines[inlineIndex - 1].style.linkUrl != linkUrl
                        } else if (linkUrl.isComputerChatMarkdownLink()) {
                            true
                        } else {
                            false
                        }
                        // With inline content the icon is a fixed-size placeholder holding a
                        // centred Icon.
                        if (needsLeadingComputerFileIcon && chatSupportsMarkdownInlineContent) {
                            val iconId = "computer-file-reference-${componentIndex++}"
                            appendInlineContent(
                                id = iconId,
                                alternateText = "\u2007\u2007",
                            )
                            inlineContent[iconId] = InlineTextContent(
                                placeholder = Placeholder(
                                    width = ComputerFileLinkIconWidth,
                                    height = ComputerFileLinkIconHeight,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                                ),
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(
                                        imageVector = icons.computerFileReference,
                                        contentDescription = null,
                                        modifier = Modifier.size(ComputerFileLinkIconSize),
                                        tint = inlineVisualStyle.linkColor,
                                    )
                                }
                            }
                        } else if (needsLeadingComputerFileIcon) {
                            // Without inline content a text slot is reserved and recorded for the
                            // overlay Icon that the composable draws.
                            val slot = this.appendChatMarkdownInlineIconLayoutSlot()
                            inlineIcons.add(
                                ChatMarkdownInlineIcon(
                                    range = slot,
                                    kind = ChatMarkdownInlineIconKind.ComputerFileReference,
                                    color = inlineVisualStyle.linkColor,
                                ),
                            )
                        }
                        // The run's own text is styled as ordinary markdown inside the link span.
                        appendMarkdownInlineText(
                            inline = inline,
                            palette = palette,
                            inlineVisualStyle = inlineVisualStyle,
                        )
                        // Closes the URL span opened at the start of this branch.
                        pop()
                    }

                    else -> appendInlineText(
                        inline = inline,
                        palette = palette,
                        mentionTexts = mentionTexts,
                        inlineContent = inlineContent,
                        highlightedMentionRanges = mentionRanges,
                        nextInlineContentId = { "mention-${componentIndex++}" },
                        inlineVisualStyle = inlineVisualStyle,
                        textMeasurer = atReferenceTextMeasurer,
                        density = density,
                        renderPlainTextAtReferences = renderPlainTextAtReferences,
                    )
                }
            } finally {
                // Runs even when a branch throws. Runs for which isInteractiveSelectionNode is
                // true get a chat-selection-exclude span over the characters they appended; runs
                // that appended nothing, such as non-start runs of a single-line link, are
                // skipped.
                if (inline.isInteractiveSelectionNode() && length > selectionStart) {
                    addStringAnnotation(
                        tag = "chat-selection-exclude",
                        annotation = "",
                        start = selectionStart,
                        end = length,
                    )
                }
            }
        }
    }

    // Code ranges are read back from the code annotation spans in the finished text instead of
    // being collected per branch, so every path through appendMarkdownInlineText contributes.
    val codeRanges = text
        .getStringAnnotations(MarkdownInlineCodeAnnotation, 0, text.length)
        .map { annotation ->
            TextRange(
                start = annotation.start,
                end = annotation.end,
            )
        }
    // mentionRanges is exposed here as highlightedMentionRanges.
    return MarkdownTextLayout(
        text = text,
        inlineContent = inlineContent,
        inlineIcons = inlineIcons,
        codeRanges = codeRanges,
        highlightedMentionRanges = mentionRanges,
        skillTagRanges = skillTagRanges,
        agentReactionDots = agentReactionDots,
    )
}

/**
 * Appends one run with its span style; code and math runs also get the inline-code annotation that
 * feeds codeRanges. Pushes and pops are paired in reverse order, so the builder's nesting stays
 * balanced for the caller.
 */
internal fun AnnotatedString.Builder.appendMarkdownInlineText(
    inline: ChatMarkdownInline,
    palette: ChatMarkdownPalette,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
) {
    pushStyle(inline.toSpanStyle(palette = palette, inlineVisualStyle = inlineVisualStyle))
    if (inline.style.isCode || inline.style.isMath) {
        pushStringAnnotation(MarkdownInlineCodeAnnotation, "")
    }
    // Joiner insertion is skipped for code and math, so their text is appended exactly as written.
    append(
        if (
            inlineVisualStyle.webBreakWordSlashBoundaries &&
            !inline.style.isCode &&
            !inline.style.isMath
        ) {
            inline.text.withWebBreakWordSlashBoundaries()
        } else {
            inline.text
        },
    )
    if (inline.style.isCode || inline.style.isMath) {
        pop()
    }
    pop()
}

/**
 * Inserts the word joiner after every slash followed by a non-whitespace character, so "a/b/ c/"
 * gains a single joiner after its first slash; a trailing slash gets none because getOrNull
 * returns null. The result can be longer than the source, so its offsets can differ from the run's
 * text.
 */
internal fun String.withWebBreakWordSlashBoundaries(): String {
    if (!contains('/')) {
        return this
    }
    val source = this
    // The slash count sizes the builder for the worst case of one joiner per slash.
    val slashCount = count { it == '/' }
    return buildString(length + slashCount) {
        source.forEachIndexed { index, character ->
            append(character)
            if (character == '/' && source.getOrNull(index + 1)?.isWhitespace() == false) {
                append(MarkdownWordJoiner)
            }
        }
    }
}

/**
 * Wraps appendContent in a URL span only when linkUrl is non-null and otherwise appends it bare;
 * push and pop depend on the same value, so the builder stays balanced.
 */
internal fun AnnotatedString.Builder.withOptionalMarkdownLinkAnnotation(
    linkUrl: String?,
    appendContent: AnnotatedString.Builder.() -> Unit,
) {
    if (linkUrl != null) {
        pushStringAnnotation(
            tag = "URL",
            annotation = linkUrl,
        )
    }
    appendContent()
    if (linkUrl != null) {
        pop()
    }
}

/**
 * True when any input means layout positions will be read; reaction dots and overlay icons are
 * checked separately by the caller.
 */
internal fun chatMarkdownNeedsInlineLayoutResult(
    hasInteractiveLinks: Boolean,
    highlightedMentionCount: Int,
    skillTagCount: Int,
    inlineCodeCount: Int,
): Boolean =
    hasInteractiveLinks ||
        highlightedMentionCount > 0 ||
        skillTagCount > 0 ||
        inlineCodeCount > 0

/**
 * Tag for code and math spans; it is private, so only this file writes it.
 */
private const val MarkdownInlineCodeAnnotation = "markdown-inline-code"
/**
 * Inserted after slashes by withWebBreakWordSlashBoundaries.
 */
private const val MarkdownWordJoiner = '\u2060'
/**
 * Placeholder size for the computer file link icon; the Icon inside is 14dp and centred.
 */
private val ComputerFileLinkIconWidth = 21.sp
private val ComputerFileLinkIconHeight = 16.sp
private val ComputerFileLinkIconSize = 14.dp
/**
 * Gap between a glyph's left edge and the overlay icon placed on it.
 */
private val ChatMarkdownInlineIconLeadingSpace = 2.dp

/**
 * Both default to null, meaning no handler; providing either makes URL spans interactive while no
 * selection is active. Because they are static locals, changing the provided value recomposes the
 * whole subtree under the provider.
 */
val LocalChatMarkdownLinkHandler = staticCompositionLocalOf<((String) -> Unit)?> { null }
val LocalChatMarkdownLongPressLinkHandler = staticCompositionLocalOf<((String) -> Unit)?> { null }

/**
 * Size of overlay icons, also used to compute their bounds in chatMarkdownInlineIconBounds.
 */
private val ChatMarkdownFallbackIconSize = 14.dp
/**
 * Height cap for inline formula placeholders; taller formulas are scaled down to it.
 */
private val MaxInlineFormulaHeight = 28.sp
