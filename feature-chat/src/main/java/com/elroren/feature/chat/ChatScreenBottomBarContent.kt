/*
 * Supplies the chat screen's bottom-bar slot as a composable that takes the slot's modifier. Each
 * call either collapses the slot to a zero-height spacer while the top bar's more menu is open, or
 * renders ChatScreenBottomBar with the captured state, store and callbacks. Confirmed report
 * selections come back through a remembered callback that writes the confirmed message ids into
 * the shared reportMessageIds state.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaModel

internal class ChatScreenBottomBarContent(
    private val uiState: ChatUiState,
    private val store: ChatViewModel,
    private val inputAreaModel: InputAreaModel,
    private val availabilityState: ChatScreenAvailabilityState,
    private val onCopyText: (String) -> Unit,
    private val onShowText: (String) -> Unit,
    private val onShareMessage: suspend (String) -> ChatSystemShareResult?,
    private val onRequestCreateProjectFromMessages: (ConversationSummary?, List<String>) -> Unit,
    private val inputAreaAutoAdjustPosition: Boolean,
    private val synchronizeInputAvoidance: Boolean,
    private val inputContainerColor: Color,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
    private val reportMessageIds: MutableState<List<String>>,
) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(bottomBarModifier: Modifier) {
        // The spacer still receives the slot modifier, so the slot keeps its modifiers while
        // taking no height.
        if (agentPanelState.value.topBarMoreOpen) {
            Spacer(modifier = bottomBarModifier.height(0.dp))
            return
        }
        var reportMessageIds = reportMessageIds
        // Because remember has no keys, the same lambda is kept across recompositions. It replaces
        // the shared id list with whatever list the bottom bar confirms.
        val onCancelReportSelection =
            remember {
                { ReportMessageIds: List<String> -> reportMessageIds.value = ReportMessageIds }
            }
        // Input is enabled unless availability reports unavailable. The bar adjusts its own
        // position only when avoidance is not synchronized: auto-adjust true with
        // synchronizeInputAvoidance true gives false.
        ChatScreenBottomBar(
            uiState = uiState,
            viewModel = store,
            inputAreaModel = inputAreaModel,
            hideBottomBar = false,
            isInputEnabled = !availabilityState.unavailable,
            isInputVisible = true,
            onCopyText = onCopyText,
            onShowText = onShowText,
            onShareMessage = onShareMessage,
            onRequestCreateProjectFromMessages = onRequestCreateProjectFromMessages,
            onReportMessageIdsConfirmed = onCancelReportSelection,
            inputAreaAutoAdjustPosition = inputAreaAutoAdjustPosition && !synchronizeInputAvoidance,
            backgroundColor = inputContainerColor,
            modifier = bottomBarModifier,
        )
    }
}
