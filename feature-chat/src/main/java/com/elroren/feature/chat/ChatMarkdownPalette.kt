package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.transBlue100

/**
 * codeBlockDividerColor and fileReferenceIconBackground default to earlier parameters, so those
 * must stay declared first. copy() keeps their current values and does not re-derive them when
 * borderColor or inlineCodeBackground changes.
 */
data class ChatMarkdownPalette(
    val textColor: Color,
    val mutedTextColor: Color,
    val inlineCodeBackground: Color,
    val codeBlockBackground: Color,
    val quoteBar: Color,
    val mentionTextColor: Color,
    val mentionBackground: Color,
    val borderColor: Color,
    val linkColor: Color,
    val skillBackground: Color = chatMarkdownSkillBackground,
    val skillTextColor: Color = transBlue100,
    val codeBlockContentBackground: Color = Color.Transparent,
    val codeBlockDividerColor: Color = borderColor,
    val fileReferenceTextColor: Color = chatMarkdownFileReferenceLightText,
    val fileReferenceIconColor: Color = chatMarkdownFileReferenceLightIcon,
    val fileReferenceIconBackground: Color = inlineCodeBackground,
    val taskCheckedColor: Color = chatMarkdownTaskCheckboxLightChecked,
    val taskCheckmarkColor: Color = chatMarkdownTaskCheckboxCheckmark,
    val taskUncheckedBorderColor: Color = chatMarkdownTaskCheckboxLightBorder
)
