package com.elroren.feature.chat

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Every property has a default, so a no-argument instance is the session style: sizes and spacings
 * come from ChatMarkdownStyle, and the enum-like choices default to their Session,
 * SessionStreaming, Default, Inline or Transparent values. Other looks are built with named
 * arguments or copy(). As a data class, two instances with equal properties compare equal, so any
 * property added here also takes part in equality and copy().
 */
internal data class ChatMarkdownRenderStyle(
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
