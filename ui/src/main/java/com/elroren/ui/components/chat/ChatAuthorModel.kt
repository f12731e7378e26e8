/*
 * Author details in which only name is required; others default to null.
 */
package com.elroren.ui.components.chat

data class ChatAuthorModel(
    val name: String,
    val time: String? = null,
    val badge: String? = null,
    val initials: String? = null,
    val tone: ChatAuthorTone? = null,
)
