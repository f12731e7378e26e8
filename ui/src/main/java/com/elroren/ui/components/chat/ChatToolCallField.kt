/*
 * One label and value pair shown for a tool call.
 */
package com.elroren.ui.components.chat

data class ChatToolCallField(
    val label: String,
    val value: String
)
