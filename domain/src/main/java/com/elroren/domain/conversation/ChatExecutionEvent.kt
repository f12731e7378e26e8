/*
 * Holds one chat execution event as an immutable value: a required phase and type string, a
 * nullable timestamp, and optional payloads for agent messages, thinking text, tool calls, session
 * state, context compaction, model requests and background tasks.
 */
package com.elroren.domain.conversation

/**
 * Payloads default to null, presence flags to false and lists to empty, so callers set only what
 * applies; nothing here ties a flag to its payload's nullness.
 */
data class ChatExecutionEvent(
    val phase: ChatExecutionEventPhase,
    val type: String,
    val occurredAtMillis: Long?,
    val contentPartIndex: Int? = null,
    val agentMessage: ChatExecutionAgentMessage? = null,
    val thinkingText: String? = null,
    val toolUse: ChatExecutionToolUse? = null,
    val toolResult: ChatExecutionToolResult? = null,
    val toolUseNamePresent: Boolean = false,
    val toolUseArgumentsPresent: Boolean = false,
    val toolResultContentPresent: Boolean = false,
    val toolResultErrorPresent: Boolean = false,
    val sessionStatusIdle: ChatExecutionSessionStatusIdle? = null,
    val sessionError: ChatExecutionSessionError? = null,
    val contextCompactStart: ChatExecutionContextCompactStart? = null,
    val contextCompactEnd: ChatExecutionContextCompactEnd? = null,
    val modelRequestEnd: ChatExecutionModelRequestEnd? = null,
    val backgroundTaskCreated: ChatExecutionBackgroundTaskCreated? = null,
    val artifacts: List<ChatExecutionArtifact> = emptyList(),
    val cards: List<ChatExecutionCard> = emptyList(),
)
