package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage

/**
 * Draws one intermediate entry of an execution turn. Icons, the selection request and every
 * callback are passed through unchanged, so all entries of the turn share them.
 */
private class ExecutionTurnContent(
    private val item: ChatMessageRenderItem,
    private val markdownIcons: ChatMarkdownIcons,
    private val attachmentIcons: ChatAttachmentIcons,
    private val textSelectionRequest: ChatTextSelectionRequest?,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    private val onSelectTextMessage: (ChatMessage, String, Offset) -> Unit,
    private val onCopySelectedText: (String) -> Unit,
    private val onDismissTextSelection: () -> Unit,
    private val onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
    private val loadPreviewImage: @Composable (String) -> Painter?,
) {
    @Composable
    operator fun invoke(entry: ChatExecutionIntermediateMessage, actionMessageKey: String) {
                                // An entry counts as current only while its turn is Running and
                                // not superseded. A superseded turn whose status is still Running
                                // is passed as not current.
                                ChatExecutionIntermediateMessageContent(
                                    entry = entry,
                                    actionMessageKey = actionMessageKey,
                                    isCurrentRunning = item.executionTurn?.status == ChatExecutionTurnStatus.Running && item.executionTurn?.superseded != true,
                                    markdownIcons = markdownIcons,
                                    attachmentIcons = attachmentIcons,
                                    textSelectionRequest = textSelectionRequest,
                                    onOpenAttachment = onOpenAttachment,
                                    onOpenMarkdownLink = onOpenMarkdownLink,
                                    onLongPressMessage = onLongPressMessage,
                                    onSelectTextMessage = onSelectTextMessage,
                                    onCopySelectedText = onCopySelectedText,
                                    onDismissTextSelection = onDismissTextSelection,
                                    onMessageCollapseToggle = onMessageCollapseToggle,
                                    loadPreviewImage = loadPreviewImage,
                                )
    }
}
