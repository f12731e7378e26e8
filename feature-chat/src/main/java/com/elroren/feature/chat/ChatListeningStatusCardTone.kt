/*
 * Lists the four tones a listening status card presentation can carry.
 */
package com.elroren.feature.chat

enum class ChatListeningStatusCardTone {
    Neutral,
    Success,
    Warning,
    Error
}
