package com.elroren.feature.chat

/**
 * These are the four display states of the quick reaction bar.
 */
internal enum class ChatQuickReactionBarPresentation {
    Content,
    Loading,
    Error,
    Hidden,
}
