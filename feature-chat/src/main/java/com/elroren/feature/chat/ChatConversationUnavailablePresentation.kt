/*
 * Holds the texts shown when a chat conversation cannot be opened, with a default button label.
 */
package com.elroren.feature.chat

data class ChatConversationUnavailablePresentation(
    val title: String,
    val description: String,
    val buttonText: String = "返回对话列表",
)
