/*
 * Pairs a tool use with its result under one tool use id. Either side may be null, and each keeps
 * its own message id list.
 */
package com.elroren.domain.conversation

data class ChatExecutionToolPair(
    val toolUseId: String,
    val toolId: String,
    val use: ChatExecutionToolUse?,
    val result: ChatExecutionToolResult?,
    val useMessageIds: List<String>,
    val resultMessageIds: List<String>,
)
