/*
 * Two colour roles for message status: user and assistant bubbles.
 */
package com.elroren.feature.chat

enum class ChatMessageStatusColorRole {
    UserBubble,
    AssistantBubble,
}
