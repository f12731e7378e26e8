/*
 * Display states the quick reaction bar can take.
 */
package com.elroren.feature.chat

enum class ChatQuickReactionBarPresentation {
    Content,
    Loading,
    Error,
    Hidden,
}
