package com.elroren.feature.chat

import androidx.compose.ui.text.PlaceholderVerticalAlign

/**
 * Android renders tags as inline content. @-references use a 12 dp corner radius, and file
 * references are 26 sp tall.
 */
internal val chatMessageTagPlatformPresentation = ChatMessageTagPlatformPresentation(
    supportsInlineContent = true,
    atReference = centeredChatMessageTagMetrics(cornerRadiusDp = 12f),
    slotReference = centeredChatMessageTagMetrics(),
    fileReference = centeredChatMessageTagMetrics(heightSp = 26f),
    skill = centeredChatMessageTagMetrics(),
    legacySlot = centeredChatMessageTagMetrics(),
    inlineCode = centeredChatMessageTagMetrics().copy(
        // Inline code is aligned to the text center on Android.
        placeholderAlignment = PlaceholderVerticalAlign.TextCenter
    )
)
