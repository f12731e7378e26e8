/*
 * Renders the chat screen's bottom area, showing one of: nothing, a share, project or report
 * selection bar, a banned-project notice, or the message input. The choice comes from uiState and
 * the flags passed in. Bar actions go to ChatViewModel or to the caller's callbacks. The order of
 * the when branches sets priority when several modes are on at once.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaModel
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme

/**
 * Holds no state of its own, so what it shows follows from the arguments on each recomposition.
 */
@Composable
fun ChatScreenBottomBar(
    uiState: ChatUiState,
    viewModel: ChatViewModel,
    inputAreaModel: InputAreaModel,
    hideBottomBar: Boolean,
    onCopyText: (String) -> Unit,
    onShowText: (String) -> Unit,
    onShareMessage: (suspend (String) -> ChatSystemShareResult?)?,
    onRequestCreateProjectFromMessages: (ConversationSummary?, List<String>) -> Unit,
    onReportMessageIdsConfirmed: (List<String>) -> Unit,
    isInputEnabled: Boolean,
    isInputVisible: Boolean,
    backgroundColor: Color,
    inputAreaAutoAdjustPosition: Boolean = true,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // Branches are checked top to bottom, so hideBottomBar beats every mode, and share
        // selection beats project and report selection.
        when {
            hideBottomBar -> Unit

            // Share mode counts only when effectiveChatShareSelectionMode accepts it together with
            // featureAccessState, so isSharingMode alone may not show this bar.
            effectiveChatShareSelectionMode(uiState.isSharingMode, uiState.featureAccessState) ->
                MessageShareSelectionBar(
                    selectedCount = uiState.selectedShareLogicalCount,
                    shareFileAccess = uiState.shareFileAccess,
                    sharing = uiState.isSharingMessage,
                    onCancel = viewModel::cancelSharing,
                    onShareFileAccessChange = viewModel::setShareFileAccess,
                    onShare = {
                        viewModel.shareSelectedMessages { result ->
                            val text = chatMessageShareText(result)
                            // The text is copied and confirmed before any system share is tried,
                            // so it stays on the clipboard even if sharing is cancelled.
                            onCopyText(text)
                            onShowText("已复制到剪贴板")
                            // A null onShareMessage is passed on as null; a non-null one is
                            // wrapped so that a null result becomes
                            // ChatSystemShareResult.Cancelled.
                            dispatchChatShareMessage(
                                text,
                                onShareMessage?.let { share -> { shared: String -> share(shared) ?: ChatSystemShareResult.Cancelled } },
                                onShowText,
                            )
                        }
                    },
                )

            uiState.isProjectSelectionMode ->
                MessageProjectSelectionBar(
                    selectedCount = uiState.selectedShareLogicalCount,
                    creating = uiState.isCreatingProject,
                    onCancel = viewModel::cancelProjectSelection,
                    onCreate = {
                        val selectedIds = uiState.selectedShareMessageIds.toList()
                        if (selectedIds.isNotEmpty()) {
                            // An empty selection does nothing; the conversation may be null and is
                            // passed as it is.
                            onRequestCreateProjectFromMessages(uiState.conversation, selectedIds)
                        }
                    },
                )

            // The IDs reach onReportMessageIdsConfirmed only when confirmReportSelection returns a
            // non-null list.
            uiState.isReportSelectionMode ->
                MessageReportSelectionBar(
                    selectedCount = uiState.selectedReportLogicalCount,
                    onCancel = viewModel::cancelReportSelection,
                    onConfirm = {
                        viewModel.confirmReportSelection()
                            ?.let(onReportMessageIdsConfirmed)
                    },
                )

            // The banned notice replaces the input, but only once every selection mode is ruled
            // out.
            uiState.isProjectBanned -> ProjectBannedInputNotice()

            else ->
                Box(modifier = Modifier.disableCozePageBackGesture()) {
                    // When isInputVisible is false, the empty Box still applies
                    // disableCozePageBackGesture.
                    if (isInputVisible) InputAreaContainer(
                        { inputAreaModel },
                        key = inputAreaModel,
                        autoAdjustPosition = inputAreaAutoAdjustPosition,
                        enabled = isInputEnabled,
                        autoFocus = false,
                        keyboardBackgroundColor = backgroundColor,
                        inputFrameBackgroundColor = CozeTheme.colorScheme.bgFlow,
                    )
                }
        }
    }
}
