package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState

/**
 * Opens or closes the edge-swipe quick list. Opening from closed plays the haptic once; the
 * change is tracked against the number of quick-list entries.
 */
internal fun setQuickListOpen(
    onQuickListOpenHaptic: () -> Unit,
    chatViewModel: ChatViewModel,
    headerPresentation: ChatHeaderPresentation,
    quickListActive: MutableState<ChatAgentPanelSessionState>,
    open: Boolean,
) {
    val current = quickListActive.value
    if (open && !current.quickListOpen) onQuickListOpenHaptic()
    quickListActive.value = chatViewModel.setAgentPanelQuickListOpen(
        current = current,
        open = open,
        panelCount = headerPresentation.quickListEntries.size,
    )
}

/**
 * An entry picked from the edge-swipe quick list.
 */
internal fun openQuickListEntry(
    chatViewModel: ChatViewModel,
    onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    uiState: ChatUiState,
    currentUserId: String?,
    currentOrganizationId: String?,
    messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    onShowText: (String) -> Unit,
    onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    onAgentPanelNoticeAcknowledged: (ConversationSummary?, ChatHeaderPanelEntry) -> Unit,
    quickListActive: MutableState<ChatAgentPanelSessionState>,
    inputAreaState: State<InputAreaState>,
    onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
    entry: ChatHeaderPanelEntry,
) {
    // A built-in action entry runs the header menu action instead of opening a panel.
    val action = entry.builtinAction
    if (action != null && !entry.isBuiltinBrowserPanel) {
        quickListActive.value = chatAgentPanelCloseEntryLists(quickListActive.value)
        onOpenHeaderMenuAction(action, uiState.conversation)
        return
    }
    openAgentPanel(
        store = chatViewModel,
        uiState = uiState,
        currentUserId = currentUserId,
        currentOrganizationId = currentOrganizationId,
        messageListViewportSnapshot = messageListViewportSnapshot,
        onShowText = onShowText,
        onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
        onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
        agentPanelState = quickListActive,
        inputAreaState = inputAreaState,
        onOpenBrowserPanel = onOpenBrowserPanel,
        onOpenAgentPanel = onOpenAgentPanel,
        entry = entry,
        source = ChatAgentPanelEntrySource.EdgeSwipe,
    )
}

/**
 * Opens a panel entry from the screen. The built-in browser goes to the browser panel; any other
 * entry goes through the agent panel open flow. An entry showing a notice dot is acknowledged
 * once it has opened.
 */
internal fun openAgentPanel(
    store: ChatViewModel,
    uiState: ChatUiState,
    currentUserId: String?,
    currentOrganizationId: String?,
    messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    onShowText: (String) -> Unit,
    onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    onAgentPanelNoticeAcknowledged: (ConversationSummary?, ChatHeaderPanelEntry) -> Unit,
    agentPanelState: MutableState<ChatAgentPanelSessionState>,
    inputAreaState: State<InputAreaState>,
    onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
    entry: ChatHeaderPanelEntry,
    source: ChatAgentPanelEntrySource,
) {
    val conversation = uiState.conversation
    if (entry.isBuiltinBrowserPanel) {
        val opened = onOpenBrowserPanel(
            ChatBrowserPanelOpenRequest(
                entry = entry,
                conversation = conversation,
                activationPayloadJson = null,
                automatic = false,
            ),
        )
        if (opened) {
            agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
            if (entry.showNoticeDot) onAgentPanelNoticeAcknowledged(conversation, entry)
        }
        return
    }
    val result = store.openAgentPanelFromScreenContentResult(
        current = agentPanelState.value,
        entry = entry,
        conversation = conversation,
        source = source,
        currentUserId = currentUserId.orEmpty(),
        currentOrganizationId = currentOrganizationId,
        inputAreaState = inputAreaState.value,
        viewportSnapshot = messageListViewportSnapshot.value,
        onRejected = onShowText,
        onRecentPanelIdsChanged = onAgentPanelRecentIdsChanged,
        onOpened = onOpenAgentPanel,
    )
    agentPanelState.value = result.state
    if (result.opened && entry.showNoticeDot) onAgentPanelNoticeAcknowledged(conversation, entry)
}

/**
 * The top bar's more-menu open/closed callback, bound to the screen's panel session: each change
 * is tracked against the number of panel entries.
 */
internal fun createChatScreenContentMenuReference(
    store: ChatViewModel,
    headerPresentation: ChatHeaderPresentation,
    agentPanelState: MutableState<ChatAgentPanelSessionState>,
): (Boolean) -> Unit = { open ->
    agentPanelState.value = store.setAgentPanelTopBarMoreOpen(
        current = agentPanelState.value,
        open = open,
        panelCount = headerPresentation.panelEntries.size,
    )
}
