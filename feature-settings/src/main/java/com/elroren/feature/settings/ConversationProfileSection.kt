/*
 * Shows the conversation's name card and a card of the agents in the current conversation.
 * Renaming is blocked while a rename is being saved, and both the tap and the add action on the
 * agent card open agent management.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.elroren.domain.device.ProjectProfile
import com.elroren.domain.device.ProjectProfilePerson
import com.elroren.ui.icons.CozeIcons

@Suppress("FunctionName")
@Composable
internal fun ColumnScope.ConversationProfileSection(
    profile: ProjectProfile,
    renameSaving: Boolean,
    onRename: () -> Unit,
    currentConversationAgentPreviews: List<ProjectProfilePerson>,
    onManageAgents: () -> Unit,
) {
    ConversationNameCard(
        name = profile.name,
        canRename = !renameSaving,
        onRename = onRename,
    )

    // With no agents, the card shows the empty text and no add button. Tapping the card still
    // calls onManageAgents.
    ProjectPeopleCard(
        title = "当前对话里的 Agent",
        people = currentConversationAgentPreviews,
        fallbackIcon = CozeIcons.bot,
        showAddButton = currentConversationAgentPreviews.isNotEmpty(),
        onClick = onManageAgents,
        emptyText = "当前对话尚未加入 Agent",
        onAddClick = onManageAgents,
    )
}

/** The conversation's name; tapping it renames unless a rename is being saved. */
@Composable
private fun ConversationNameCard(
    name: String,
    canRename: Boolean,
    onRename: () -> Unit,
) {
    // The card stays tappable while a rename is saving; the tap just does nothing.
    ProjectProfileInfoCard(
        title = "对话名称",
        value = name,
        onClick = { if (canRename) onRename() },
    )
}
