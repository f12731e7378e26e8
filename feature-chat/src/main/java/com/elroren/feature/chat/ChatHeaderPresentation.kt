/*
 * Holds everything the chat header shows for one session: title texts, member and agent counts,
 * menu and panel entries, workspace data and the execution environment.
 */
package com.elroren.feature.chat

/**
 * Defaults chain: quickListEntries falls back to panelEntries, and sheetEntries falls back to
 * quickListEntries. Passing only panelEntries therefore fills all three with the same list.
 */
data class ChatHeaderPresentation(
    val title: String,
    val subtitle: String,
    val projectMemberCount: Int,
    val projectAgentCount: Int,
    val sessionType: ChatSessionType,
    val moreMenuStyle: ChatHeaderMoreMenuStyle = when (sessionType) {
        /**
         * Agent sessions default to the sheet style; Old and Project default to the legacy popup.
         * The when has no else, so a new session type needs a branch here.
         */
        ChatSessionType.Agent -> ChatHeaderMoreMenuStyle.AgentSheet
        ChatSessionType.Old,
        ChatSessionType.Project,
        -> ChatHeaderMoreMenuStyle.LegacyPopup
    },
    val isLocalProject: Boolean = false,
    val isWorkspaceChild: Boolean = false,
    val showConversationList: Boolean,
    val showSearchAction: Boolean,
    val menuEntries: List<ChatHeaderMenuEntry>,
    val panelEntries: List<ChatHeaderPanelEntry>,
    val quickListEntries: List<ChatHeaderPanelEntry> = panelEntries,
    val sheetEntries: List<ChatHeaderPanelEntry> = quickListEntries,
    val avatarUrl: String = "",
    val executionEnvironment: ChatExecutionEnvironmentState = ChatExecutionEnvironmentState(),
    val workspaceId: String = "",
    val workspaceName: String = "",
)
