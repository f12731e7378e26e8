/*
 * Builds the chat's TaskMarkdownUiCapability from launcher helpers for work-mode labels, public
 * URLs, token values and hmToSeconds, with task-box public links on.
 */
package com.elroren.launcher

import com.elroren.feature.task.TaskMarkdownUiCapability

private val TaskMarkdownChatUiCapability: TaskMarkdownUiCapability = buildTaskMarkdownUiCapability(
    formatWorkModeLabel = { type -> scheduledTaskWorkModeLabel(type) },
    canonicalPublicUrl = { url -> taskMarkdownCanonicalPublicUrl(url) },
    formatTokens = { value -> formatTokenUsageValue(value) },
    hmToSeconds = { value -> TaskMarkdownEngine.defaultHmToSeconds(value) },
    usesTaskBoxPublicLinks = true,
    chatDebugLogger = taskMarkdownChatDebugLogger(),
)
