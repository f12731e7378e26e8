/*
 * Holds the fixed sizes, line heights and paddings used to draw chat markdown, and decides the
 * vertical gap placed above each markdown block. ChatMarkdownStyle is a singleton whose values are
 * read directly. Many of its values are built through chatWebAndroidAppDp and chatWebAndroidAppSp,
 * so those helpers must stay usable while the object initializes. chatMarkdownBlockTopSpacing
 * picks a gap from the previous block, the current block and a spacing mode. It relies on two
 * private helpers that tell whether a block shows real text or is a paragraph holding only images.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.elroren.ui.theme.CozeTokens

/**
 * Plain vals are computed once, when the object is first touched, except inlineCodeBaselineShift,
 * whose getter runs again on each read.
 */
object ChatMarkdownStyle {
    /**
     * Trim.None keeps the extra leading on the first and last line, so line heights such as 24.sp
     * add space above and below a block as well as between its lines.
     */
    val lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    )
    val bodyFontSize = chatWebAndroidAppSp(16)
    val bodyLineHeight = chatWebAndroidAppSp(24)
    val sessionBodyLetterSpacing = 0.sp
    val sessionBodyFontSize = 16.sp
    val sessionBodyLineHeight = 24.sp
    val builderBodyFontSize = 15.6.sp
    val headingLargeFontSize = 18.sp
    val heading1LineHeight = 30.sp
    val heading2LineHeight = 27.sp
    val headingMediumFontSize = 16.sp
    val headingMediumLineHeight = 24.sp
    val smallFontSize = 14.sp
    val smallLineHeight = 20.sp
    val codeFontSize = chatWebAndroidAppSp(12)
    val codeLineHeight = chatWebAndroidAppSp(18)
    val inlineCodeFontSize = 15.sp
    /**
     * It reuses the font size as a TextUnit, so changing inlineCodeFontSize also moves the minimum
     * background height.
     */
    val inlineCodeBackgroundMinHeight = inlineCodeFontSize

    // The shift depends on whether the platform measures inline code by its line bounds.
    val inlineCodeBaselineShift: BaselineShift
        get() = BaselineShift(if (ChatInlineCodeUsesLineBounds) -0.08f else 0.2f)

    val sessionInlineCodeCornerRadius = 4.dp
    val builderInlineCodeCornerRadius = 3.dp
    val builderLinkLineHeight = 22.sp
    val imageCornerRadius = chatWebAndroidAppDp(8)
    val paragraphImageSpacing = chatWebAndroidAppDp(8)
    val imageErrorXsMaxDimension = 28.dp
    val imageErrorSmMaxDimension = 48.dp
    val imageErrorMdMaxDimension = 120.dp
    val imageErrorPadding = chatWebAndroidAppDp(4)
    val imageErrorXsContentGap = 0.dp
    val imageErrorSmContentGap = chatWebAndroidAppDp(2)
    val imageErrorMdContentGap = chatWebAndroidAppDp(4)
    val imageErrorContentGap = chatWebAndroidAppDp(8)
    val imageErrorXsIconSize = chatWebAndroidAppDp(12)
    val imageErrorSmIconSize = chatWebAndroidAppDp(16)
    val imageErrorMdIconSize = chatWebAndroidAppDp(24)
    val imageErrorIconSize = chatWebAndroidAppDp(32)
    val imageErrorSmFontSize = 10.sp
    val imageErrorSmLineHeight = 14.sp
    val imageErrorMdFontSize = 12.sp
    val imageErrorMdLineHeight = 16.sp
    val imageErrorFontSize = 16.sp
    val imageErrorLineHeight = 24.sp
    val builderCodeFontSize = 12.sp
    val builderCodeHeaderLineHeight = 16.sp
    val builderCodeLineHeight = 24.sp
    val builderFileCodeFontSize = 14.sp
    val builderFileCodeLineHeight = 16.sp
    val articleBodyFontSize = 16.sp
    val articleBodyLineHeight = 27.sp
    val articleHeading1FontSize = 24.sp
    val articleHeading1LineHeight = 34.sp
    val articleHeadingFontSize = 18.sp
    val articleHeadingLineHeight = 24.sp
    val articleBlockSpacing = 12.dp
    val articleHeadingTopSpacing = 16.dp
    val articleListItemSpacing = 6.dp
    val articleCodeFontSize = 12.sp
    val articleCodeLineHeight = 24.sp
    val blockSpacing = chatWebAndroidAppDp(8)
    val listItemSpacing = chatWebAndroidAppDp(8)
    /**
     * Fractional dp values such as 6.48 and 18.24 are kept as floats rather than rounded.
     */
    val builderOrderedListMarkerGap = 6.48f.dp
    val sessionQuoteBarWidth = 2.dp
    val quoteBarVerticalPadding = chatWebAndroidAppDp(4)
    val quoteContentStartPadding = chatWebAndroidAppDp(10)
    val builderQuoteBarWidth = chatWebAndroidAppDp(4)
    val builderQuoteContentStartPadding = chatWebAndroidAppDp(20)
    val builderQuoteContentEndPadding = chatWebAndroidAppDp(16)
    val taskCheckboxSize = chatWebAndroidAppDp(16)
    val taskCheckboxGap = chatWebAndroidAppDp(4)
    val taskCheckboxCornerRadius = 4.dp
    val taskCheckboxBorderWidth = 0.76f.dp
    val horizontalRuleSpacing = chatWebAndroidAppDp(16)
    val builderHorizontalRuleSpacing = 18.24f.dp
    val tableCellHorizontalPadding = 18.dp
    val tableCellVerticalPadding = 12.dp
    val tableHeaderVerticalPadding = 5.dp
    val tableCornerRadius = chatWebAndroidAppDp(8)
    val tableColumnMinWidth = chatWebAndroidAppDp(60)
    val fileViewerTableColumnMinWidth = 100.dp
    val tableHeaderMinWidth = 77.dp
    val tableCopyButtonSize = 28.dp
    val streamingCodeMaxHeight = chatWebAndroidAppDp(140)
    val streamingCodeHorizontalPadding = chatWebAndroidAppDp(12)
    val streamingCodeHeaderVerticalPadding = chatWebAndroidAppDp(8)
    val streamingCodeCopyIconSize = chatWebAndroidAppDp(16)
    val streamingCodeCopyTargetSize = chatWebAndroidAppDp(16)
    val streamingCodeCornerRadius = chatWebAndroidAppDp(8)
    val streamingCodeBodyVerticalPadding = 4.dp
    val streamingCodeLineNumberWidth = 20.76f.dp
    val streamingCodeLineNumberDigitWidth = chatWebAndroidAppDp(7)
    val streamingCodeFoldGutterWidth = chatWebAndroidAppDp(12)
    val streamingCodeLineStartPadding = 6.dp
    val streamingCodeLineEndPadding = 2.dp
    val streamingCodeLineHeight = chatWebAndroidAppSp(16)
    val streamingCodeHeaderFontSize = chatWebAndroidAppSp(14)
    val streamingCodeHeaderLineHeight = chatWebAndroidAppSp(20)
    val builderCodeBorderWidth = 0.5f.dp
    val builderCodeDividerWidth = 0.5f.dp
    val builderCodeCornerRadius = 8.dp
    val builderCodeHeaderHorizontalPadding = 12.dp
    val builderCodeHeaderVerticalPadding = 8.dp
    val builderCodeCopyIconSize = 12.dp
    val builderCodeCopyTargetSize = 16.dp
    val builderCodeVerticalPadding = 4.dp
    val builderCodeGutterWidth = 32.dp
    val builderCodeGutterEndPadding = 6.dp
    val builderCodeContentStartPadding = 6.dp
    val builderCodeContentEndPadding = 8.dp
    val builderCodeMaxHeight = 400.dp
}

/**
 * Branch order decides the result. The first condition that matches wins, so a rule checked
 * earlier overrides any rule checked later.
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
            // In Article mode this is tested before the null check, so an H2 to H6 heading gets
            // 16.dp even as the first block. An H1 heading falls through to the normal rules.
            current is ChatMarkdownHeading && current.level in 2..6 ->
                ChatMarkdownStyle.articleHeadingTopSpacing

            previous == null -> 0.dp
            else -> blockSpacing
        }
    } else if (previous == null) {
        // Outside Article mode the first block never gets top spacing.
        0.dp
    } else if (mode == ChatMarkdownBlockSpacingMode.Favorite && current is ChatMarkdownHeading) {
        // This is checked before the horizontal rule case, so in Favorite mode a heading right
        // after a rule still gets 12.dp.
        12.dp
    } else if (previous is ChatMarkdownHorizontalRule || current is ChatMarkdownHorizontalRule) {
        // This applies when a rule sits on either side of the gap. In Builder mode it also beats
        // the heading and paragraph cases below.
        horizontalRuleSpacing
    } else if (mode == ChatMarkdownBlockSpacingMode.Builder) {
        if (current is ChatMarkdownHeading) {
            12.dp
        } else if (previous is ChatMarkdownHeading && current is ChatMarkdownParagraph) {
            // A paragraph sits flush under the heading before it.
            0.dp
        } else if (collapseConsecutiveParagraphSpacing && previous is ChatMarkdownParagraph && (current is ChatMarkdownParagraph || current is ChatMarkdownList)) {
            0.dp
        } else {
            blockSpacing
        }
    } else if (hasVisibleMarkdownText(previous) && isImageOnlyMarkdownParagraph(current)) {
        // This is reached only outside Builder mode, when text is followed by an image-only
        // paragraph. Suppose textToImageBlockSpacing were 4.dp and blockSpacing 8.dp. Text, then
        // an image, gets 4.dp after a paragraph, but 8.dp after a heading or when collapsing is
        // off.
        if (previous is ChatMarkdownParagraph && collapseConsecutiveParagraphSpacing) {
            textToImageBlockSpacing
        } else {
            maxOf(blockSpacing, textToImageBlockSpacing)
        }
    } else if (collapseConsecutiveParagraphSpacing && previous is ChatMarkdownParagraph && current is ChatMarkdownParagraph) {
        // If collapseConsecutiveParagraphSpacing is false, consecutive paragraphs fall through to
        // blockSpacing.
        0.dp
    } else {
        blockSpacing
    }

/**
 * Every dp value built this way in ChatMarkdownStyle goes through CozeTokens.Spacing.app rather
 * than plain value.dp.
 */
internal fun chatWebAndroidAppDp(value: Int): Dp =
    CozeTokens.Spacing.app(value)

/**
 * The sp overloads convert directly, so an Int and a Float give the same size.
 */
internal fun chatWebAndroidAppSp(value: Int): TextUnit =
    value.sp

internal fun chatWebAndroidAppSp(value: Float): TextUnit =
    value.sp

/**
 * Only paragraphs and headings can count as visible text. Lists, rules and any other block return
 * false.
 */
private fun hasVisibleMarkdownText(block: ChatMarkdownBlock): Boolean {
    val inlines = when (block) {
        is ChatMarkdownParagraph -> block.inlines
        is ChatMarkdownHeading -> block.inlines
        else -> return false
    }
    // An inline counts only if it is not an image and its text has a non-whitespace character.
    // Text that is only spaces does not count.
    return inlines.any { inline ->
        inline.style.imageUrl == null && inline.text.isNotBlank()
    }
}

/**
 * This returns false for an empty paragraph, because any() is false when there are no inlines.
 */
private fun isImageOnlyMarkdownParagraph(block: ChatMarkdownBlock): Boolean {
    if (block !is ChatMarkdownParagraph) return false
    val inlines = block.inlines
    // Whitespace-only text between images is allowed. The text of image inlines is not checked at
    // all.
    return inlines.any { inline -> inline.style.imageUrl != null } &&
        inlines.none { inline -> inline.style.imageUrl == null && inline.text.isNotBlank() }
}
