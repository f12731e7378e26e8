/*
 * Builds the colors and inline styles that chat markdown rendering draws with, taken from the
 * current theme color scheme. The composable entry points read the scheme and cache their result
 * with remember, so it is rebuilt only when a key changes. The plain helpers make the actual
 * choices from explicit colors. They pick dark variants when the page background's luminance is
 * below 0.5.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.transBlue100
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.luminance
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.transBlue100
import com.elroren.ui.theme.transBlue100Dark

/**
 * Holds every color a markdown chat message uses. codeBlockDividerColor and
 * fileReferenceIconBackground default to the borderColor and inlineCodeBackground given in the
 * same call.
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
    val skillBackground: Color = ChatMarkdownSkillBackground,
    val skillTextColor: Color = transBlue100,
    val codeBlockContentBackground: Color = Color.Transparent,
    val codeBlockDividerColor: Color = borderColor,
    val fileReferenceTextColor: Color = ChatMarkdownFileReferenceLightText,
    val fileReferenceIconColor: Color = ChatMarkdownFileReferenceLightIcon,
    val fileReferenceIconBackground: Color = inlineCodeBackground,
    val taskCheckedColor: Color = ChatMarkdownTaskCheckboxLightChecked,
    val taskCheckmarkColor: Color = ChatMarkdownTaskCheckboxCheckmark,
    val taskUncheckedBorderColor: Color = ChatMarkdownTaskCheckboxLightBorder
)

@Composable
internal fun rememberChatMarkdownPalette(
    textColor: Color,
    isUser: Boolean,
): ChatMarkdownPalette {
    val colorScheme = CozeTheme.colorScheme
    /**
     * The scheme is a key as well as the arguments, so a theme switch rebuilds the palette instead
     * of keeping colors derived from the old bg1.
     */
    return remember(textColor, isUser, colorScheme) {
        val taskCheckboxColors = chatMarkdownTaskCheckboxColors(
            pageBackground = colorScheme.bg1,
        )
        val fileReferenceColors = chatMarkdownFileReferenceColors(
            pageBackground = colorScheme.bg1,
            lightIconBackground = colorScheme.border2,
            darkIconBackground = ChatMarkdownFileReferenceDarkIconBackground,
        )
        chatMarkdownReleaseSessionPalette(
            textColor = textColor,
            text3 = colorScheme.text3,
            greyFill2 = colorScheme.greyFill2,
            bg1 = colorScheme.bg1,
            border2 = colorScheme.border2,
            brand5 = colorScheme.brand5,
            alphaBlack95 = colorScheme.alphaBlack95,
            alpha90 = colorScheme.alpha90,
            alphaBlack90 = colorScheme.alphaBlack90,
            fileReferenceColors = fileReferenceColors,
            taskCheckedColor = taskCheckboxColors.checked,
            taskCheckmarkColor = taskCheckboxColors.checkmark,
            taskUncheckedBorderColor = taskCheckboxColors.uncheckedBorder,
        )
    }
}

/**
 * Arguments go to ChatMarkdownPalette by position, so their order must match the constructor's
 * fields exactly. Every field is a Color, so a reordering would still compile but silently swap
 * colors. For example, text3 fills both mutedTextColor and quoteBar, and alphaBlack90 fills
 * codeBlockDividerColor, overriding its borderColor default.
 */
internal fun chatMarkdownReleaseSessionPalette(
    textColor: Color,
    text3: Color,
    greyFill2: Color,
    bg1: Color,
    border2: Color,
    brand5: Color,
    alphaBlack95: Color,
    alpha90: Color,
    alphaBlack90: Color,
    fileReferenceColors: ChatMarkdownFileReferenceColors,
    taskCheckedColor: Color,
    taskCheckmarkColor: Color,
    taskUncheckedBorderColor: Color,
): ChatMarkdownPalette {
    // Dark page backgrounds (luminance below 0.5) get the dark token variants.
    return ChatMarkdownPalette(
        textColor,
        text3,
        greyFill2,
        bg1,
        text3,
        if (bg1.luminance() < 0.5f) {
            // This fills mentionTextColor. A near-black bg1 with luminance 0.02 passes the check
            // and gets the dark base background.
            CozeTokens.Palette.Base.backgroundDark
        } else {
            CozeTokens.Palette.Base.background
        },
        if (bg1.luminance() < 0.5f) {
            // This fills mentionBackground with the same luminance test as the text color above,
            // so the pair switches together.
            transBlue100Dark
        } else {
            transBlue100
        },
        border2,
        brand5,
        alphaBlack95,
        if (bg1.luminance() < 0.5f) {
            // This fills skillTextColor, replacing the constructor's transBlue100 default on dark
            // backgrounds.
            transBlue100Dark
        } else {
            transBlue100
        },
        alpha90,
        alphaBlack90,
        fileReferenceColors.text,
        fileReferenceColors.icon,
        fileReferenceColors.iconBackground,
        taskCheckedColor,
        taskCheckmarkColor,
        taskUncheckedBorderColor,
    )
}

@Composable
internal fun rememberChatMarkdownInlineVisualStyle(
    renderStyle: ChatMarkdownRenderStyle,
): ChatMarkdownInlineVisualStyle {
    val colorScheme = CozeTheme.colorScheme
    // The keys list each renderStyle field the block reads, plus the scheme. A field newly read
    // inside the block needs a matching key here, or changes to it are ignored until another key
    // changes.
    return remember(
        renderStyle.inlineStrongWeight,
        renderStyle.inlineLinkColorRole,
        renderStyle.inlineLinkPresentation,
        renderStyle.inlineLinkLineHeight,
        renderStyle.inlineWebBreakWordSlashBoundaries,
        renderStyle.inlineCodeFontSize,
        renderStyle.inlineCodeCornerRadius,
        colorScheme,
    ) {
        // The light code overlay keeps alphaBlack95's color but sets its alpha to 0.06. The dark
        // overlay uses alphaBlack80 unchanged.
        ChatMarkdownInlineVisualStyle(
            strongWeight = renderStyle.inlineStrongWeight,
            linkColor = chatMarkdownLinkColor(
                role = renderStyle.inlineLinkColorRole,
                sessionColor = colorScheme.chart2,
                builderColor = colorScheme.blue3,
            ),
            codeBackground = chatMarkdownInlineCodeBackground(
                pageBackground = colorScheme.bg1,
                lightOverlay = colorScheme.alphaBlack95.copy(alpha = 0.06f),
                darkOverlay = colorScheme.alphaBlack80,
            ),
            markBackground = colorScheme.yellow1,
            codeFontSize = renderStyle.inlineCodeFontSize,
            codeCornerRadius = renderStyle.inlineCodeCornerRadius,
            codeBaselineShift = ChatMarkdownStyle.inlineCodeBaselineShift,
            linkPresentation = renderStyle.inlineLinkPresentation,
            linkLineHeight = renderStyle.inlineLinkLineHeight,
            webBreakWordSlashBoundaries = renderStyle.inlineWebBreakWordSlashBoundaries,
        )
    }
}

internal fun chatMarkdownLinkColor(
    role: ChatMarkdownLinkColorRole,
    sessionColor: Color,
    builderColor: Color,
): Color {
    // Because this when is used as an expression, it must cover every role. A new role fails to
    // compile until it gets a color here.
    return when (role) {
        ChatMarkdownLinkColorRole.Session -> sessionColor
        ChatMarkdownLinkColorRole.Builder -> builderColor
    }
}

internal fun chatMarkdownInlineCodeBackground(
    pageBackground: Color,
    lightOverlay: Color,
    darkOverlay: Color,
): Color {
    // A background with luminance exactly 0.5 counts as light. White (1.0) gets lightOverlay, and
    // black (0.0) gets darkOverlay.
    return if (pageBackground.luminance() < 0.5f) {
        darkOverlay
    } else {
        lightOverlay
    }
}
