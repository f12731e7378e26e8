/*
 * Rows of the home conversation list, either a conversation or a workspace that may carry one
 * merged pinned conversation. Each stableKey is prefixed by row kind, so a conversation and a
 * workspace sharing an id still get distinct keys.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.WorkspaceSummary

sealed interface HomeConversationListEntry {
    val stableKey: String

    data class ConversationItem(
        val value: Conversation,
    ) : HomeConversationListEntry {
        override val stableKey: String = "conversation:${value.sessionId}"
    }

    data class WorkspaceItem(
        val value: WorkspaceSummary,
        val mergedPinnedConversation: Conversation? = null,
    ) : HomeConversationListEntry {
        override val stableKey: String = "workspace:${value.id}"
    }
}
