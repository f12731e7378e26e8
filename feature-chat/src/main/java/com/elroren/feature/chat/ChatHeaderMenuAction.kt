/*
 * Enumerates the eight chat header menu actions; chatHeaderMenuActionIcon gives each one an icon.
 */
package com.elroren.feature.chat

enum class ChatHeaderMenuAction {
    ConversationSettings,
    NewConversation,
    ProjectBrief,
    Search,
    File,
    Schedule,
    Email,
    BackgroundTask
}
