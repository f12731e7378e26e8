/*
 * Describes one tool call; only name and arguments are nullable.
 */
package com.elroren.domain.conversation

data class ChatExecutionToolUse(
    val toolId: String,
    val toolUseId: String,
    val name: String?,
    val arguments: String?,
)
