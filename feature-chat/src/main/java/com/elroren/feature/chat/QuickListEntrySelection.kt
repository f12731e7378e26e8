/*
 * Turns a selected header-panel entry into a full call to openQuickListEntry and takes every other
 * argument from values fixed at construction. Plain values such as uiState and the user and
 * organization ids are snapshots taken when the instance is built. A kept instance passes those
 * same values even after the originals change. The MutableState and State holders are passed as
 * holders, so reads through them see the current values.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState

internal class QuickListEntrySelection(
    private val store: ChatViewModel,
    private val onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    private val uiState: ChatUiState,
    private val currentUserId: String?,
    private val currentOrganizationId: String,
    private val messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    private val onShowText: (String) -> Unit,
    private val onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    private val onAgentPanelNoticeAcknowledged: (ConversationSummary?, ChatHeaderPanelEntry) -> Unit,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
    private val inputAreaState: State<InputAreaState>,
    private val onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    private val onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
) : (ChatHeaderPanelEntry) -> Unit {
    /**
     * The agent panel session state goes to the quickListActive parameter. The entry is the only
     * argument that changes from call to call.
     */
    override fun invoke(entry: ChatHeaderPanelEntry) {
        openQuickListEntry(
            chatViewModel = store,
            onOpenHeaderMenuAction = onOpenHeaderMenuAction,
            uiState = uiState,
            currentUserId = currentUserId,
            currentOrganizationId = currentOrganizationId,
            messageListViewportSnapshot = messageListViewportSnapshot,
            onShowText = onShowText,
            onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
            onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
            quickListActive = agentPanelState,
            inputAreaState = inputAreaState,
            onOpenBrowserPanel = onOpenBrowserPanel,
            onOpenAgentPanel = onOpenAgentPanel,
            entry = entry,
        )
    }
}
