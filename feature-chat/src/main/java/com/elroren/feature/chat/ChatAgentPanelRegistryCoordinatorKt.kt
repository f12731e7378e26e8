/*
 * Derives the plugin registry scope key: "agent:" plus trimmed agent id, "project:" plus trimmed
 * conversation id, or null for Old sessions and blank ids.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

internal fun ConversationSummary.pluginRegistryScopeKey(): String? = when (chatSessionType(this)) {
    ChatSessionType.Agent ->
        agentId?.trim()?.takeIf(String::isNotBlank)?.let { resourceId ->
            "agent:$resourceId"
        }

    ChatSessionType.Project ->
        id.value.trim().takeIf(String::isNotBlank)?.let { "project:$it" }

    ChatSessionType.Old -> null
}
