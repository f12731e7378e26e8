/*
 * Bundles the inline text styling for chat markdown into one immutable value: the bold weight, the
 * link colour, the code and highlight backgrounds, and how inline code spans are sized, rounded
 * and shifted from the baseline.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Callers must supply only the weight and the three colours; every other field falls back to a
 * shared ChatMarkdownStyle value or to inline links, no link line height and no slash
 * word-breaking.
 */
data class ChatMarkdownInlineVisualStyle(
    val strongWeight: FontWeight,
    val linkColor: Color,
    val codeBackground: Color,
    val markBackground: Color,
    val codeFontSize: TextUnit? = ChatMarkdownStyle.inlineCodeFontSize,
    val codeCornerRadius: Dp = ChatMarkdownStyle.sessionInlineCodeCornerRadius,
    val codeBaselineShift: BaselineShift = ChatMarkdownStyle.inlineCodeBaselineShift,
    val linkPresentation: ChatMarkdownLinkPresentation = ChatMarkdownLinkPresentation.Inline,
    val linkLineHeight: TextUnit? = null,
    val webBreakWordSlashBoundaries: Boolean = false,
)
