/*
 * Builds a recovery snapshot of the chat agent panel from a conversation, a viewport snapshot and
 * a draft snapshot, and condenses an input area state into that draft. The draft keeps only counts
 * and UI flags, not segment or attachment contents.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState

internal fun chatAgentPanelRecoverySnapshot(
    conversation: ConversationSummary?,
    viewport: ChatMessageListViewportSnapshot,
    draft: ChatAgentPanelDraftSnapshot,
): ChatAgentPanelRecoverySnapshot? {
    // No snapshot is produced when no conversation scope can be derived, including for a null
    // conversation.
    val scope = chatAgentPanelConversationScope(conversation) ?: return null
    return ChatAgentPanelRecoverySnapshot(
        conversationScope = scope,
        viewport = viewport,
        draft = draft,
    )
}

internal fun chatAgentPanelDraftSnapshot(state: InputAreaState): ChatAgentPanelDraftSnapshot =
    ChatAgentPanelDraftSnapshot(
        hasContent = state.draft.hasContent,
        leadingSegmentCount = state.draft.leadingSegments.size,
        bodySegmentCount = state.draft.bodySegments.size,
        attachmentCount = state.draft.attachments.size,
        focused = state.ui.focused,
        expanded = state.ui.expanded,
        attachmentPanelOpen = state.ui.attachmentPanelOpen,
        activeInputPanelId = state.ui.activePanelId,
    )
