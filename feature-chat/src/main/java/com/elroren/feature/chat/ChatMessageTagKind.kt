/*
 * Kinds of inline tags a chat message can carry.
 */
package com.elroren.feature.chat

enum class ChatMessageTagKind {
    Mention,
    Agent,
    Skill,
    File,
    Slot,
    Plugin,
}
