package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState
import com.elroren.ui.theme.CozeTokens

/**
 * Holds every input the chat screen body needs and renders it as a composable lambda: the top bar,
 * then an optional collaboration risk tip below it. Callers supply all state and callbacks;
 * nothing here is remembered across recompositions.
 */
private class ChatScreenContentLambda(
    private val uiState: ChatUiState,
    private val store: ChatViewModel,
    private val headerPresentation: ChatHeaderPresentation,
    private val headerIcons: ChatHeaderIcons,
    private val localProject: ChatLocalProjectPresentation,
    private val canOpenCollaboration: Boolean,
    private val globalUnreadBadgeText: String,
    private val availabilityState: ChatScreenAvailabilityState,
    private val topBarContent: @Composable () -> Unit,
    private val requestInputDismiss: () -> Unit,
    private val onBack: () -> Unit,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
    private val onOpenSearch: () -> Unit,
    private val onOpenMore: (ConversationSummary?) -> Unit,
    private val onCreateProject: (ConversationSummary?) -> Unit,
    private val onOpenCollaboration: () -> Unit,
    private val onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    private val currentUserId: String,
    private val currentOrganizationId: String?,
    private val inputAreaState: State<InputAreaState>,
    private val messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    private val onShowText: (String) -> Unit,
    private val onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    private val onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    private val onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary) -> Unit,
    private val onAgentPanelNoticeAcknowledged: (ConversationSummary, ChatHeaderPanelEntry) -> Unit,
    private val executionEnvironmentPanelOpen: MutableState<Boolean>,
    private val onA2uiOpenProjectBriefPanel: () -> Unit,
    private val onTrackProductEvent: (ChatProductTrackingEvent) -> Unit,
    private val riskReportEnabled: Boolean,
    private val reportMessageIds: MutableState<List<String>>
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Read once so the top bar and the risk tip use the same unavailable flag in this
        // composition.
        val unavailableState = availabilityState
        val isUnavailable = unavailableState.unavailable
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each callback that moves to another surface (search, more, project creation,
            // collaboration, header menu, execution environment) first calls
            // closeAgentPanelEntryLists. onBack is passed through as is. onOpenAgentPanel ignores
            // its conversation argument and always reports TopBarMore as the source.
            ChatScreenContentTopBar(
                uiState = uiState,
                store = store,
                headerPresentation = headerPresentation,
                headerIcons = headerIcons,
                localProject = localProject,
                canOpenCollaboration = canOpenCollaboration,
                globalUnreadBadgeText = globalUnreadBadgeText,
                isUnavailable = isUnavailable,
                topBarContent = topBarContent,
                onRequestDismissKeyboard = requestInputDismiss,
                onOpenSearch = {
                    closeAgentPanelEntryLists(agentPanelState)
                    onOpenSearch()
                },
                onOpenMore = {
                    closeAgentPanelEntryLists(agentPanelState)
                    onOpenMore(it)
                },
                onCreateProject = {
                    closeAgentPanelEntryLists(agentPanelState)
                    onCreateProject(it)
                },
                onBack = onBack,
                onOpenCollaboration = {
                    closeAgentPanelEntryLists(agentPanelState)
                    onOpenCollaboration()
                },
                onOpenHeaderMenuAction = { action, target ->
                    closeAgentPanelEntryLists(agentPanelState)
                    onOpenHeaderMenuAction(action, target)
                },
                onOpenAgentPanel = { entry, _ ->
                    openAgentPanel(
                        store = store,
                        uiState = uiState,
                        currentUserId = currentUserId,
                        currentOrganizationId = currentOrganizationId,
                        messageListViewportSnapshot = messageListViewportSnapshot,
                        onShowText = onShowText,
                        onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
                        onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
                        agentPanelState = agentPanelState,
                        inputAreaState = inputAreaState,
                        onOpenBrowserPanel = onOpenBrowserPanel,
                        onOpenAgentPanel = onOpenAgentPanel,
                        entry = entry,
                        source = ChatAgentPanelEntrySource.TopBarMore
                    )
                },
                selectedAgentPanelId = agentPanelState.value.activePanelId,
                agentPanelMoreOpenPanelId = agentPanelState.value.topBarMoreOpen,
                menuPresentationReference = createChatScreenContentMenuReference(
                    store = store,
                    headerPresentation = headerPresentation,
                    agentPanelState = agentPanelState
                ),
                onTrackToolsClick = { title ->
                    store.trackQueryPageMenuAction(
                        eventName = "click",
                        entranceType = "workspace_button",
                        pageTitle = title
                    )
                },
                onOpenExecutionEnvironmentPanel = {
                    closeAgentPanelEntryLists(agentPanelState)
                    when (uiState.executionEnvironment.mode) {
                        // In FixedCloud mode the panel never opens; the user only gets a notice.
                        ChatExecutionEnvironmentMode.FixedCloud -> {
                            onShowText("多人项目中 Agent 任务默认在云端环境")
                        }

                        ChatExecutionEnvironmentMode.Switchable,
                        ChatExecutionEnvironmentMode.FixedDevice -> {
                            // A failed environment is retried before the panel opens, so the panel
                            // opens while the retry is under way. Any other status opens the panel
                            // with no retry.
                            if (uiState.executionEnvironment.status == ChatExecutionEnvironmentStatus.Error) {
                                store.retryExecutionEnvironment()
                            }
                            executionEnvironmentPanelOpen.value = true
                        }

                        // Hidden does nothing here, but the entry lists were already closed above.
                        ChatExecutionEnvironmentMode.Hidden -> Unit
                    }
                },
                onA2uiOpenProjectBriefPanel = onA2uiOpenProjectBriefPanel,
                onA2uiShowMessage = onShowText,
                onTrackProductEvent = onTrackProductEvent
            )
            // The tip shows only when the conversation exists, its risk text is not blank, and the
            // screen is available. An empty or whitespace-only text hides it.
            val riskText = uiState.conversation?.projectRiskText?.takeIf { it.isNotBlank() && !unavailableState.unavailable }
            if (riskText != null) {
                // The tip's own riskReportEnabled is always true. Whether it can open the risk
                // panel depends only on whether onOpenRiskPanel is null.
                ChatCollabRiskTip(
                    text = riskText,
                    riskReportEnabled = true,
                    onOpenRiskPanel = if (riskReportEnabled) {
                        {
                            // The input is dismissed before the report selection is reset.
                            requestInputDismiss()
                            // Opening the risk panel starts with an empty report message list.
                            reportMessageIds.value = emptyList()
                        }
                    } else {
                        // When reporting is disabled, the tip gets no panel action.
                        null
                    },
                    modifier = Modifier.padding(
                        start = CozeTokens.Spacing.app(16),
                        top = CozeTokens.Spacing.app(8),
                        end = CozeTokens.Spacing.app(16)
                    )
                )
            }
        }
    }

}
