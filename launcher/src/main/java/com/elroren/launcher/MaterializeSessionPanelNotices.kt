/*
 * Turns chat header entries into notice targets and passes them to the store under a scope built
 * from the user, the current organization and the conversation, returning the id set the store
 * produces.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatHeaderPanelEntry

internal suspend fun materializeSessionPanelNotices(
    currentUserId: String,
    store: SessionPanelNoticeStore,
    enterpriseState: State<EnterpriseState>,
    summary: ConversationSummary?,
    entries: List<ChatHeaderPanelEntry>
): Set<String> {
    // A null scope yields an empty set, and no targets are built.
    val scope = sessionPanelNoticeScope(
        currentUserId,
        enterpriseState.value.organizationId,
        summary
    ) ?: return emptySet()
    // Only panel entries with a non-blank plugin id produce a notice target.
    val targets = entries.mapNotNull { entry ->
        val pluginId = entry.pluginId?.trim()?.takeIf(String::isNotEmpty)
        if (entry.isPanelEntry && pluginId != null) {
            SessionPanelNoticeTarget(entry.id, pluginId)
        } else {
            null
        }
    }
    return store.materialize(scope, targets)
}
