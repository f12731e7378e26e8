/*
 * Declares three named menu styles, two sheet variants and one popup.
 */
package com.elroren.feature.chat

enum class ChatHeaderMoreMenuStyle {
    AgentSheet,
    ProjectSheet,
    LegacyPopup,
}
