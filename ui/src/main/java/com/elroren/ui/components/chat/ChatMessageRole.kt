/*
 * Three roles a chat message can have: user, assistant or member.
 */
package com.elroren.ui.components.chat

enum class ChatMessageRole {
    User,
    Assistant,
    Member,
}
