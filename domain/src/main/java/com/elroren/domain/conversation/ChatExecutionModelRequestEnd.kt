/*
 * Records a model request's end: optional token counts, finish reason, and an error flag
 * defaulting to false.
 */
package com.elroren.domain.conversation

data class ChatExecutionModelRequestEnd(
    val startEventId: String? = null,
    val inputTokens: Long? = null,
    val outputTokens: Long? = null,
    val finishReason: String? = null,
    val isError: Boolean = false
)
