/*
 * Turns chat markdown settings into Compose text styles. renderStyle picks a settings bundle for a
 * context. chatMarkdownBodyStyle and chatMarkdownHeadingStyle build the base paragraph and heading
 * styles from that bundle, and a given inheritedTextStyle takes precedence over the token values.
 * toSpanStyle then layers per-run inline formatting on top of those base styles. In that
 * SpanStyle, null or Unspecified fields leave the surrounding value in place.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

/**
 * Every default is the Session value. A null inheritedTextStyle means body and heading styles
 * start from design tokens rather than a caller's style.
 */
data class ChatMarkdownRenderStyle(
    val inheritedTextStyle: TextStyle? = null,
    val bodyFontSize: TextUnit = ChatMarkdownStyle.sessionBodyFontSize,
    val bodyLineHeight: TextUnit = ChatMarkdownStyle.sessionBodyLineHeight,
    val bodyLetterSpacing: TextUnit = ChatMarkdownStyle.sessionBodyLetterSpacing,
    val blockSpacing: Dp = ChatMarkdownStyle.blockSpacing,
    val blockSpacingMode: ChatMarkdownBlockSpacingMode = ChatMarkdownBlockSpacingMode.Session,
    val listItemSpacing: Dp = ChatMarkdownStyle.listItemSpacing,
    val codeBlockPresentation: ChatMarkdownCodeBlockPresentation =
        ChatMarkdownCodeBlockPresentation.SessionStreaming,
    val codeBlockChromePresentation: ChatMarkdownCodeBlockChromePresentation =
        ChatMarkdownCodeBlockChromePresentation.Default,
    val headingTypography: ChatMarkdownHeadingTypography? = null,
    val collapseConsecutiveParagraphSpacing: Boolean = true,
    val inlineStrongWeight: FontWeight = FontWeight.Medium,
    val inlineLinkColorRole: ChatMarkdownLinkColorRole = ChatMarkdownLinkColorRole.Session,
    val inlineLinkPresentation: ChatMarkdownLinkPresentation = ChatMarkdownLinkPresentation.Inline,
    val inlineLinkLineHeight: TextUnit? = null,
    val inlineWebBreakWordSlashBoundaries: Boolean = false,
    val inlineCodeFontSize: TextUnit? = ChatMarkdownStyle.inlineCodeFontSize,
    val inlineCodeCornerRadius: Dp = ChatMarkdownStyle.sessionInlineCodeCornerRadius,
    val listMarkerMode: ChatMarkdownListMarkerMode = ChatMarkdownListMarkerMode.Session,
    val quotePresentation: ChatMarkdownQuotePresentation = ChatMarkdownQuotePresentation.Session,
    val mutedHeadingLevel: Int? = null,
    val horizontalRuleSpacing: Dp = ChatMarkdownStyle.horizontalRuleSpacing,
    val imageCornerRadius: Dp = ChatMarkdownStyle.imageCornerRadius,
    val paragraphImageSpacing: Dp = ChatMarkdownStyle.paragraphImageSpacing,
    val renderMarkdownImages: Boolean = true,
    val renderRawHtmlImages: Boolean = true,
    val tableColumnMinWidth: Dp = ChatMarkdownStyle.tableColumnMinWidth,
    val tableHeaderPresentation: ChatMarkdownTableHeaderPresentation =
        ChatMarkdownTableHeaderPresentation.Transparent,
    val tableFontSize: TextUnit = ChatMarkdownStyle.smallFontSize,
    val tableLineHeight: TextUnit = ChatMarkdownStyle.smallLineHeight,
    val summaryTreeEnabled: Boolean = false,
)

/**
 * Fields left null or Unspecified here inherit from the enclosing paragraph style. Link color and
 * letter spacing are always set, so a run never keeps the paragraph's letter spacing.
 */
internal fun ChatMarkdownInline.toSpanStyle(
    palette: ChatMarkdownPalette,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
): SpanStyle =
    SpanStyle(
        color = if (style.isLink) inlineVisualStyle.linkColor else palette.textColor,
        fontFamily = if (style.isCode || style.isMath) FontFamily.Monospace else null,
        fontSize =
            when {
                // The order of these branches matters: sub/superscript wins over code. For
                // example, a run that is both subscript and code gets 0.83.em, not codeFontSize.
                style.isSubscript || style.isSuperscript -> 0.83.em
                style.isSmall -> 0.83.em
                style.isBig -> 1.17.em
                // A null codeFontSize becomes Unspecified, so inline code keeps the body font
                // size.
                style.isCode || style.isMath -> inlineVisualStyle.codeFontSize ?: TextUnit.Unspecified
                else -> TextUnit.Unspecified
            },
        fontWeight = if (style.isBold) inlineVisualStyle.strongWeight else null,
        fontStyle = if (style.isItalic) FontStyle.Italic else null,
        letterSpacing = 0.sp,
        textDecoration = style.textDecoration(),
        baselineShift = when {
            // Here code/math is checked before sub/superscript, the reverse of the font size
            // order. A subscript code run therefore gets the code baseline shift but the 0.83.em
            // subscript size.
            style.isCode || style.isMath -> inlineVisualStyle.codeBaselineShift
            style.isSubscript -> BaselineShift.Subscript
            style.isSuperscript -> BaselineShift.Superscript
            else -> null
        },
        background = if (style.isMarked) inlineVisualStyle.markBackground else Color.Unspecified,
    )

/**
 * Collects the active decorations and returns null when there are none, so the span adds no
 * decoration of its own.
 */
private fun ChatMarkdownInlineStyle.textDecoration(): TextDecoration? =
    buildList {
        if (isUnderline) add(TextDecoration.Underline)
        if (isStrikethrough) add(TextDecoration.LineThrough)
    }.let { decorations ->
        when (decorations.size) {
            0 -> null
            // Underline plus strikethrough falls to the else branch and yields one combined
            // decoration drawing both lines.
            1 -> decorations.single()
            else -> TextDecoration.combine(decorations)
        }
    }

/**
 * Builder sets only the fields listed below. Every other field, such as the table, image and
 * summary settings, keeps the Session default.
 */
internal fun ChatMarkdownContext.renderStyle(): ChatMarkdownRenderStyle =
    when (this) {
        // Session keeps the constructor defaults.
        ChatMarkdownContext.Session -> ChatMarkdownRenderStyle()
        // Compared with Session, Builder uses Bold instead of Medium for strong text, single-line
        // ellipsized links, and its own heading sizes: 20.sp and 18.sp for levels 1 and 2, and
        // 16.sp for levels 3 to 6.
        ChatMarkdownContext.Builder ->
            ChatMarkdownRenderStyle(
                bodyFontSize = ChatMarkdownStyle.builderBodyFontSize,
                bodyLineHeight = ChatMarkdownStyle.bodyLineHeight,
                bodyLetterSpacing = 0.sp,
                blockSpacing = 8.dp,
                blockSpacingMode = ChatMarkdownBlockSpacingMode.Builder,
                codeBlockPresentation = ChatMarkdownCodeBlockPresentation.BuilderEmbedded,
                inlineLinkLineHeight = ChatMarkdownStyle.builderLinkLineHeight,
                inlineCodeCornerRadius = ChatMarkdownStyle.builderInlineCodeCornerRadius,
                listMarkerMode = ChatMarkdownListMarkerMode.Builder,
                horizontalRuleSpacing = ChatMarkdownStyle.builderHorizontalRuleSpacing,
                inlineStrongWeight = FontWeight.Bold,
                inlineLinkColorRole = ChatMarkdownLinkColorRole.Builder,
                headingTypography =
                    ChatMarkdownHeadingTypography(
                        level1 = builderHeadingStyle(20.sp),
                        level2 = builderHeadingStyle(18.sp),
                        level3 = builderHeadingStyle(16.sp),
                        level4 = builderHeadingStyle(16.sp),
                        level5 = builderHeadingStyle(16.sp),
                        level6 = builderHeadingStyle(16.sp),
                    ),
                inlineLinkPresentation = ChatMarkdownLinkPresentation.SingleLineEllipsis,
                quotePresentation = ChatMarkdownQuotePresentation.Builder,
            )
    }

/**
 * Every Builder heading shares a 24.sp line height whatever its font size. No color is set here,
 * because chatMarkdownHeadingStyle copies the color in.
 */
private fun builderHeadingStyle(fontSize: TextUnit): TextStyle =
    TextStyle(
        fontSize = fontSize,
        lineHeight = 24.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )

/**
 * The inherited style makes chatMarkdownBodyStyle use it in place of the token base.
 */
internal fun chatA2uiMarkdownRenderStyle(inheritedTextStyle: TextStyle): ChatMarkdownRenderStyle =
    ChatMarkdownRenderStyle(inheritedTextStyle = inheritedTextStyle)

/** Heading text styles by level, 1 to 6, that replace the built-in heading sizes. */
data class ChatMarkdownHeadingTypography(
    val level1: TextStyle,
    val level2: TextStyle,
    val level3: TextStyle,
    val level4: TextStyle,
    val level5: TextStyle,
    val level6: TextStyle,
) {
    // Returns null for any level outside 1 to 6, so chatMarkdownHeadingStyle falls back to its
    // built-in sizes for that level.
    fun style(level: Int): TextStyle? =
        when (level) {
            1 -> level1
            2 -> level2
            3 -> level3
            4 -> level4
            5 -> level5
            6 -> level6
            else -> null
        }
}

/**
 * Builds a heading style in three layers: the built-in size table, then a headingTypography entry
 * if present, then the metrics of inheritedTextStyle if given.
 */
internal fun chatMarkdownHeadingStyle(
    level: Int,
    color: Color,
    inheritedTextStyle: TextStyle? = null,
    headingTypography: ChatMarkdownHeadingTypography? = null,
): TextStyle {
    // Levels 1 and 2 share a size, as do 3 and 4. Levels 5 and 6, and any out-of-range level such
    // as 0 or 7, use the small size.
    val fontSize =
        when (level) {
            1, 2 -> ChatMarkdownStyle.headingLargeFontSize
            3, 4 -> ChatMarkdownStyle.headingMediumFontSize
            else -> ChatMarkdownStyle.smallFontSize
        }
    // Levels 1 and 2 have the same font size but separate line heights. Everything past level 4
    // gets the small line height.
    val lineHeight =
        when (level) {
            1 -> ChatMarkdownStyle.heading1LineHeight
            2 -> ChatMarkdownStyle.heading2LineHeight
            3, 4 -> ChatMarkdownStyle.headingMediumLineHeight
            else -> ChatMarkdownStyle.smallLineHeight
        }
    // A typography entry replaces the built-in style whole, and only the color is carried over.
    // The fontSize and lineHeight computed above are then unused. The fallback uses SemiBold for
    // levels up to 4 and Medium beyond.
    val headingStyle =
        headingTypography?.style(level)?.copy(color = color) ?: TextStyle(
            color = color,
            fontSize = fontSize,
            lineHeight = lineHeight,
            fontWeight = if (level <= 4) FontWeight.SemiBold else FontWeight.Medium,
            letterSpacing = 0.sp,
            lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
        )
    // Without an inherited style, the heading keeps its own metrics.
    if (inheritedTextStyle == null) return headingStyle
    // An inherited style overrides size, line height and letter spacing even over a typography
    // entry. Weight and color stay, so headings then differ from body text mainly by weight.
    return headingStyle.copy(
        fontSize = inheritedTextStyle.fontSize,
        lineHeight = inheritedTextStyle.lineHeight,
        letterSpacing = inheritedTextStyle.letterSpacing,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )
}

/**
 * With an inherited style, that style is used as it stands except for color and lineHeightStyle.
 * The token path instead applies the render style's size, line height and spacing, plus a baseline
 * shift and simple line breaking, which the inherited path does not add.
 */
internal fun chatMarkdownBodyStyle(
    color: Color,
    renderStyle: ChatMarkdownRenderStyle,
): TextStyle =
    renderStyle.inheritedTextStyle?.copy(
        color = color,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )
        ?: CozeTokens.Typography.base16.copy(
            color = color,
            fontSize = renderStyle.bodyFontSize,
            lineHeight = renderStyle.bodyLineHeight,
            letterSpacing = renderStyle.bodyLetterSpacing,
            lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
            baselineShift = BaselineShift(0.2f),
            lineBreak = LineBreak.Simple,
        )
