package com.elroren.data.conversation

/**
 * Keeps a tool action's verb and target as two separate strings.
 */
private data class ConversationToolActionCopy(
    val verb: String,
    val target: String,
)
