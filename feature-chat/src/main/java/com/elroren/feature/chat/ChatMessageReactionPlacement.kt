/*
 * Choices for where, or whether, a message reaction is drawn.
 */
package com.elroren.feature.chat

internal enum class ChatMessageReactionPlacement {
    InsideBubble,
    AfterContent,
    Hidden
}
