package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTokens

/**
 * Top gap above a block. Earlier branches win, so a Favorite heading after a rule gets 12.dp, not
 * the rule spacing.
 */
internal fun chatMarkdownBlockTopSpacing(
    previous: ChatMarkdownBlock?,
    current: ChatMarkdownBlock,
    blockSpacing: Dp = ChatMarkdownStyle.blockSpacing,
    horizontalRuleSpacing: Dp = ChatMarkdownStyle.horizontalRuleSpacing,
    collapseConsecutiveParagraphSpacing: Boolean = true,
    mode: ChatMarkdownBlockSpacingMode = ChatMarkdownBlockSpacingMode.Session,
    textToImageBlockSpacing: Dp = chatMarkdownTextToImageBlockSpacing,
): Dp =
    if (mode == ChatMarkdownBlockSpacingMode.Article) {
        when {
            // Article headings of level 2 to 6 keep this gap even as the first block. Level 1
            // falls through.
            current is ChatMarkdownHeading && current.level in 2..6 ->
                ChatMarkdownStyle.articleHeadingTopSpacing

            previous == null -> 0.dp
            else -> blockSpacing
        }
    } else if (previous == null) {
        0.dp
    } else if (mode == ChatMarkdownBlockSpacingMode.Favorite && current is ChatMarkdownHeading) {
        12.dp
    } else if (previous is ChatMarkdownHorizontalRule || current is ChatMarkdownHorizontalRule) {
        horizontalRuleSpacing
    } else if (mode == ChatMarkdownBlockSpacingMode.Builder) {
        if (current is ChatMarkdownHeading) {
            12.dp
        } else if (previous is ChatMarkdownHeading && current is ChatMarkdownParagraph) {
            0.dp
        } else if (collapseConsecutiveParagraphSpacing && previous is ChatMarkdownParagraph && (current is ChatMarkdownParagraph || current is ChatMarkdownList)) {
            0.dp
        } else {
            blockSpacing
        }
    } else if (hasVisibleMarkdownText(previous) && isImageOnlyMarkdownParagraph(current)) {
        // Text followed by an image-only paragraph. After a collapsing paragraph, only the image
        // gap is used.
        if (previous is ChatMarkdownParagraph && collapseConsecutiveParagraphSpacing) {
            textToImageBlockSpacing
        } else {
            // Never less than blockSpacing, e.g. 8.dp and 12.dp give 12.dp.
            maxOf(blockSpacing, textToImageBlockSpacing)
        }
    } else if (collapseConsecutiveParagraphSpacing && previous is ChatMarkdownParagraph && current is ChatMarkdownParagraph) {
        0.dp
    } else {
        blockSpacing
    }

internal fun chatWebAndroidAppDp(value: Int): Dp =
    CozeTokens.Spacing.app(value)

internal fun chatWebAndroidAppSp(value: Int): TextUnit =
    value.sp

internal fun chatWebAndroidAppSp(value: Float): TextUnit =
    value.sp

/**
 * Only paragraphs and headings count. Image inlines and blank text are ignored.
 */
private fun hasVisibleMarkdownText(block: ChatMarkdownBlock): Boolean {
    val inlines = when (block) {
        is ChatMarkdownParagraph -> block.inlines
        is ChatMarkdownHeading -> block.inlines
        else -> return false
    }
    return inlines.any { inline ->
        inline.style.imageUrl == null && inline.text.isNotBlank()
    }
}

/**
 * Needs at least one image and no non-blank text. Whitespace between images is allowed, and an
 * empty paragraph gives false.
 */
private fun isImageOnlyMarkdownParagraph(block: ChatMarkdownBlock): Boolean {
    if (block !is ChatMarkdownParagraph) return false
    val inlines = block.inlines
    return inlines.any { inline -> inline.style.imageUrl != null } &&
        inlines.none { inline -> inline.style.imageUrl == null && inline.text.isNotBlank() }
}
