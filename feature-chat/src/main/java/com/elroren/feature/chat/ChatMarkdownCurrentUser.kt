package com.elroren.feature.chat

/**
 * Id and display name of the current user.
 */
data class ChatMarkdownCurrentUser(
    val id: String,
    val name: String,
)
