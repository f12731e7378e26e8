/*
 * Immutable holder for the fields of a create-and-go-to-project action.
 */
package com.elroren.feature.chat

data class ChatA2uiCreateAndGotoProjectAction(
    val type: String,
    val projectName: String,
    val messageId: String,
    val chatId: String,
)
