package com.elroren.feature.chat

/**
 * Presentation variants of the chat header more menu.
 */
internal enum class ChatHeaderMoreMenuStyle {
    AgentSheet,
    ProjectSheet,
    LegacyPopup,
}
