/*
 * Bundles two suspending loaders, cached and remote, that map a conversation summary to panel
 * entries; each returns an empty list unless replaced.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.conversation.ConversationSummary

@StabilityInferred(parameters = 0)
data class ChatAgentPanelEntrySources(
    val cached: suspend (ConversationSummary) -> List<ChatHeaderPanelEntry> = { emptyList() },
    val remote: suspend (ConversationSummary) -> List<ChatHeaderPanelEntry> = { emptyList() },
)
