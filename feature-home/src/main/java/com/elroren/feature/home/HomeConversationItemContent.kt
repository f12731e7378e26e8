/*
 * Renders the lazy-list row at a given index as either a plain conversation row or a workspace
 * row, depending on the entry's type. Callbacks, the current user's name and the two workspace id
 * sets all come in through the constructor, so one instance serves every index of the same items
 * list. Each click handler wraps a shared callback with that row's own conversation or workspace.
 */
package com.elroren.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.WorkspaceSummary

private class HomeConversationItemContent(
    private val items: List<HomeConversationListEntry>,
    private val currentUserName: String,
    private val formatConversationTime: (Long) -> String,
    private val avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    private val icons: HomeIcons,
    private val onConversationClick: (Conversation) -> Unit,
    private val onConversationLongClick: (Conversation) -> Unit,
    private val expandedWorkspaceIds: Set<String>,
    private val showAllWorkspaceIds: Set<String>,
    private val onWorkspaceToggleExpanded: (WorkspaceSummary) -> Unit,
    private val onWorkspaceToggleShowAll: (String) -> Unit,
    private val onWorkspaceLongClick: (WorkspaceSummary) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for items, because the entry is read with items[index].
        when (val entry = items[index]) {
            is HomeConversationListEntry.ConversationItem -> {
                // The conversation is held in a local, so both click lambdas pass this row's
                // conversation.
                val conversation = entry.value
                ConversationItem(
                    conversation = conversation,
                    currentUserName = currentUserName,
                    formatConversationTime = formatConversationTime,
                    avatarImage = avatarImage,
                    icons = icons,
                    onClick = { onConversationClick(conversation) },
                    onLongClick = { onConversationLongClick(conversation) }
                )
            }

            is HomeConversationListEntry.WorkspaceItem -> {
                HomeWorkspaceItem(
                    summary = entry.value,
                    conversation = entry.mergedPinnedConversation,
                    formatConversationTime = formatConversationTime,
                    currentUserName = currentUserName,
                    avatarImage = avatarImage,
                    icons = icons,
                    onConversationClick = onConversationClick,
                    onConversationLongClick = onConversationLongClick,
                    childrenExpanded = expandedWorkspaceIds.contains(entry.value.id),
                    showAll = showAllWorkspaceIds.contains(entry.value.id),
                    onWorkspaceClick = { onWorkspaceToggleExpanded(entry.value) },
                    onToggleShowAll = { onWorkspaceToggleShowAll(entry.value.id) },
                    onWorkspaceLongClick = { onWorkspaceLongClick(entry.value) }
                )
            }
        }
    }
}
