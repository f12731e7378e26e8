package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Id and display name of the current user.
 */
data class ChatMarkdownCurrentUser(
    val id: String,
    val name: String,
)

/** The signed-in user that markdown mentions are matched against; the message list provides it. */
internal val LocalChatMarkdownCurrentUser = staticCompositionLocalOf { ChatMarkdownCurrentUser(id = "", name = "") }
