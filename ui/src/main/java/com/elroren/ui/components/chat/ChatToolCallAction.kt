/*
 * Kinds of actions a chat tool call can represent.
 */
package com.elroren.ui.components.chat

enum class ChatToolCallAction {
    Calendar,
    BackgroundTask,
    Email
}
