package com.elroren.feature.chat

/**
 * Android renders tags as inline content. @-references (mentions and agents) use a 12 dp corner
 * radius, and file references are 26 sp tall.
 */
internal val chatMessageTagPlatformPresentation = ChatMessageTagPlatformPresentation(
    supportsInlineContent = true,
    mention = centeredChatMessageTagMetrics(cornerRadiusDp = 12f),
    slot = centeredChatMessageTagMetrics(),
    file = centeredChatMessageTagMetrics(heightSp = 26f),
    skill = centeredChatMessageTagMetrics(),
    plugin = centeredChatMessageTagMetrics(),
)
