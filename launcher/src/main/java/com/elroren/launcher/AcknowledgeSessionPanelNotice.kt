/*
 * Marks one chat header panel entry's notice as acknowledged in the store, under a scope built
 * from the user, the current organization and the conversation.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatHeaderPanelEntry

internal suspend fun acknowledgeSessionPanelNotice(
    currentUserId: String,
    enterpriseState: State<EnterpriseState>,
    store: SessionPanelNoticeStore,
    summary: ConversationSummary?,
    entry: ChatHeaderPanelEntry
) {
    // If no scope can be built, the call returns without acknowledging anything.
    val scope = sessionPanelNoticeScope(
        currentUserId,
        enterpriseState.value.organizationId,
        summary
    ) ?: return
    store.acknowledgePanel(scope, entry.id)
}
