/*
 * Renders one chat-list row that holds an execution turn by passing the row's data and callbacks
 * on to ChatExecutionTurnCard, with an ExecutionTurnContent built from the same item as the card's
 * body. Every value is fixed at construction, and each invocation reads them again to compose. A
 * null assistant name or avatar URL reaches the card as an empty string.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment

/**
 * Implements a composable no-argument function type, so an instance can be passed wherever a
 * composable lambda is expected. Its whole behaviour comes from the constructor values.
 */
private class ChatMessageListItemTurnContent(
    private val item: ChatMessageRenderItem,
    private val targetMessageId: String?,
    private val onTargetMessageLocated: () -> Unit,
    private val assistantName: String?,
    private val assistantAvatarUrl: String?,
    private val onOpenExecutionToolCalls: (
        ChatExecutionProjectionItem.Turn,
        String,
    ) -> Unit,
    private val onExecutionTurnUpdated: (
        ChatExecutionProjectionItem.Turn,
    ) -> Unit,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenScheduleDetail: (String, String) -> Unit,
    private val onOpenBackgroundTask: (String) -> Unit,
    private val onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    private val onLongPressResource: (
        ChatMessage,
        MessageAttachment,
        String,
        Offset,
    ) -> Unit,
    private val onSenderClick: (ChatMessage) -> Unit,
    private val loadPreviewImage: @Composable (String) -> Painter,
    private val stableAssistantAvatarContent: @Composable (
        ChatAssistantAvatarPresentation,
    ) -> Unit,
    private val markdownIcons: ChatMarkdownIcons,
    private val attachmentIcons: ChatAttachmentIcons,
    private val textSelectionRequest: ChatTextSelectionRequest?,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onSelectTextMessage: (ChatMessage, String, Offset) -> Unit,
    private val onCopySelectedText: (String) -> Unit,
    private val onDismissTextSelection: () -> Unit,
    private val onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
) : @Composable () -> Unit {
    // Composes nothing unless the item carries an execution turn.
    @Composable
    override operator fun invoke() {
        // A row without an execution turn returns before any composable is called, so it adds
        // nothing to the layout.
        val turn = item.executionTurn ?: return
        // Opening a schedule from the turn card also passes the turn's agent id.
        val openExecutionScheduleDetail = remember(onOpenScheduleDetail, item) {
            { scheduleId: String ->
                onOpenScheduleDetail(scheduleId, turn.agentId)
            }
        }
        // The schedule lambda is remembered with keys onOpenScheduleDetail and item. It is rebuilt
        // only when either key changes, and the turn it uses is taken from item. The same
        // loadPreviewImage goes to both the inner content and the card.
        ChatExecutionTurnCard(
            turn,
            targetMessageId,
            onTargetMessageLocated,
            assistantName.orEmpty(),
            assistantAvatarUrl.orEmpty(),
            onOpenExecutionToolCalls,
            onExecutionTurnUpdated,
            onOpenAttachment,
            openExecutionScheduleDetail,
            onOpenBackgroundTask,
            onLongPressMessage,
            onLongPressResource,
            onSenderClick,
            ExecutionTurnContent(
                item,
                markdownIcons,
                attachmentIcons,
                textSelectionRequest,
                onOpenAttachment,
                onOpenMarkdownLink,
                onLongPressMessage,
                onSelectTextMessage,
                onCopySelectedText,
                onDismissTextSelection,
                onMessageCollapseToggle,
                loadPreviewImage,
            ),
            loadPreviewImage,
            stableAssistantAvatarContent,
        )
    }
}
