/*
 * Records one tool call: text arguments and result, error flag, status, time cost in milliseconds,
 * source message, resources and presentation; toolId and formalProtocol may be omitted.
 */
package com.elroren.feature.chat

data class ChatExecutionToolCall(
    val id: String,
    val toolId: String = "",
    val kind: ChatExecutionToolKind,
    val name: String,
    val arguments: String,
    val result: String,
    val hasError: Boolean,
    val status: ChatExecutionToolCallStatus,
    val costTimeMillis: Long,
    val sourceMessageId: String,
    val resources: ChatExecutionToolResources,
    val presentation: ChatExecutionToolPresentation,
    val formalProtocol: Boolean = false,
)
