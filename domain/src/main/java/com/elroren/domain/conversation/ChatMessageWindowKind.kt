package com.elroren.domain.conversation

/** Which message window a load fills: the main conversation or the back (older) window. */
enum class ChatMessageWindowKind {
    Main,
    Back,
}
