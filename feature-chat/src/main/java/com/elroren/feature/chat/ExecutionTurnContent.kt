/*
 * Draws a chat list row for an execution turn and supplies the composable that renders each
 * intermediate entry inside it. ChatExecutionTurnContent builds one remembered
 * ExecutionTurnContent from its inputs. It then gives ChatExecutionTurnCard a lambda that forwards
 * each entry and its action message key to that instance. ExecutionTurnContent passes those two
 * values to ChatExecutionIntermediateMessageContent, together with its stored icons, selection
 * request and callbacks. It also adds a running flag read from the item's turn.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage

/**
 * Implements a composable function type over an entry and its action message key, so an instance
 * can stand wherever such a lambda is expected. Everything else it needs is fixed at construction.
 */
internal class ExecutionTurnContent(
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
) : @Composable (ChatExecutionIntermediateMessage, String) -> Unit {
    @Composable
    override operator fun invoke(entry: ChatExecutionIntermediateMessage, actionMessageKey: String) {
                                // isCurrentRunning is true only when the item has a turn, its
                                // status is Running and superseded is not true. A null turn makes
                                // the status comparison false. A null superseded counts as not
                                // superseded, because null differs from true. For example, Running
                                // with superseded false gives true, while Running with superseded
                                // true gives false. The flag is recomputed on each invoke, but
                                // always from the item captured at construction.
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

/**
 * A list row holding an execution turn: the turn card, whose intermediate entries are drawn by
 * ExecutionTurnContent with this row's icons, selection and callbacks. Schedule details open with
 * the turn's agent id.
 */
@Composable
internal fun ChatExecutionTurnContent(
    item: ChatMessageRenderItem,
    targetMessageId: String?,
    onAnchorReady: () -> Unit,
    assistantName: String,
    assistantAvatarUrl: String,
    onOpenExecutionToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit,
    onExecutionTurnUpdated: (ChatExecutionProjectionItem.Turn) -> Unit,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (scheduleId: String, agentId: String?) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    onLongPressResource: (ChatMessage, com.elroren.domain.conversation.MessageAttachment, String, Offset) -> Unit,
    onSenderClick: (ChatMessage) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
    onAssistantAvatarClick: @Composable (ChatAssistantAvatarPresentation) -> Unit,
    markdownIcons: ChatMarkdownIcons,
    attachmentIcons: ChatAttachmentIcons,
    textSelectionRequest: ChatTextSelectionRequest?,
    onSelectTextMessage: (ChatMessage, String, Offset) -> Unit,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
) {
    // A row without an execution turn draws nothing; below this point turn is non-null.
    val turn = item.executionTurn ?: return
    // Keyed on the item and every value the instance captures. The same instance therefore
    // survives recompositions, and a change to any of these values builds a new one with current
    // values. A new item in particular yields a new instance, which keeps isCurrentRunning tied to
    // the latest turn.
    val intermediateContent = androidx.compose.runtime.remember(
        item, markdownIcons, attachmentIcons, textSelectionRequest, onOpenAttachment, onOpenMarkdownLink,
        onLongPressMessage, onSelectTextMessage, onCopySelectedText, onDismissTextSelection, onMessageCollapseToggle,
        loadPreviewImage,
    ) {
        // loadPreviewImage is wrapped in a lambda that calls the loader captured when this block
        // ran. Because loadPreviewImage is also a remember key, passing a different loader
        // rebuilds the instance.
        ExecutionTurnContent(
            item = item,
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
            loadPreviewImage = { url -> loadPreviewImage(url) },
        )
    }
    // The card supplies only a schedule id, and the adapter adds turn.agentId, which may be null:
    // schedule "s1" with no agent id calls onOpenScheduleDetail("s1", null). The
    // intermediate-content lambda is recreated on each recomposition but always calls the
    // remembered instance. onAnchorReady is passed on as onTargetMessageLocated, and
    // onAssistantAvatarClick as assistantAvatarContent.
    ChatExecutionTurnCard(
        turn = turn,
        targetMessageId = targetMessageId,
        onTargetMessageLocated = onAnchorReady,
        assistantName = assistantName,
        assistantAvatarUrl = assistantAvatarUrl,
        onOpenToolCalls = onOpenExecutionToolCalls,
        onTurnUpdated = onExecutionTurnUpdated,
        onOpenAttachment = onOpenAttachment,
        onOpenScheduleDetail = { scheduleId -> onOpenScheduleDetail(scheduleId, turn.agentId) },
        onOpenBackgroundTask = onOpenBackgroundTask,
        onLongPressMessage = onLongPressMessage,
        onLongPressResource = onLongPressResource,
        onSenderClick = onSenderClick,
        intermediateMessageContent = { entry, key -> intermediateContent(entry, key) },
        loadPreviewImage = loadPreviewImage,
        assistantAvatarContent = onAssistantAvatarClick,
    )
}
