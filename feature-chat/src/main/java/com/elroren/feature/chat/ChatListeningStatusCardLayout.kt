/*
 * Names the three layout variants a listening status card can use.
 */
package com.elroren.feature.chat

enum class ChatListeningStatusCardLayout {
    Running,
    Static,
    Compact,
}
