/*
 * Enumerates the eight actions that a chat message menu can offer.
 */
package com.elroren.feature.chat

enum class ChatMessageMenuAction {
    QuickReply,
    Quote,
    SelectText,
    Copy,
    Share,
    SelectForProject,
    Retry,
    Report,
}
