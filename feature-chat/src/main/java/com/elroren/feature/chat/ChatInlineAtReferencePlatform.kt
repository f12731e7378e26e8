/*
 * Builds tag metrics that always center their placeholders vertically, and exposes the platform
 * presentation's inline-content support.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.PlaceholderVerticalAlign

/**
 * Only height, corner radius and content offset vary; the defaults are 24 sp tall with 6 dp
 * corners.
 */
internal fun centeredChatMessageTagMetrics(
    heightSp: Float = 24f,
    cornerRadiusDp: Float = 6f,
    contentOffsetYDp: Float = 0f
): ChatMessageTagMetrics {
    return ChatMessageTagMetrics(
        heightSp = heightSp,
        cornerRadiusDp = cornerRadiusDp,
        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
        contentOffsetYDp = contentOffsetYDp
    )
}

val chatSupportsMarkdownInlineContent: Boolean
    get() = chatMessageTagPlatformPresentation.supportsInlineContent
