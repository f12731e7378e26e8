/*
 * Two placements a message can take: flush left or centered.
 */
package com.elroren.feature.chat

enum class ChatMessageHorizontalAlignment {
    Left,
    Center,
}
