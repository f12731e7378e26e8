package com.elroren.feature.chat

import androidx.compose.ui.geometry.Offset
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageAttachment

/**
 * 消息长按 / 选择 / 列表恢复等交互回调。
 */
class ChatMessageListInteractionCallbacks(
    val loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata)? = null,
    val onLoadPrevious: () -> Unit = {},
    val onLoadNext: () -> Unit = {},
    val onSwitchToMain: () -> Unit = {},
    val onOpenAttachment: (ChatAttachmentRoute) -> Unit = {},
    val onOpenMarkdownLink: (String) -> Unit = {},
    val onOpenBackgroundTask: (taskId: String) -> Unit = {},
    val onOpenScheduleDetail: (taskId: String, humanLabel: String?) -> Unit = { _, _ -> },
    val onOpenExecutionToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit = { _, _ -> },
    val onExecutionTurnUpdated: (ChatExecutionProjectionItem.Turn) -> Unit = {},
    val onReferenceAttachment: (MessageAttachment) -> Unit = {},
    val onLongPressMessage: (ChatMessage, messageTimeText: String, rawPosition: Offset) -> Unit = { _, _, _ -> },
    val onLongPressResource: (
        ChatMessage,
        MessageAttachment,
        messageTimeText: String,
        rawPosition: Offset
    ) -> Unit = { _, _, _, _ -> },
    val onSelectTextMessage: (ChatMessage, messageTimeText: String, rawPosition: Offset) -> Unit = { _, _, _ -> },
    val onToggleShareMessage: (ChatMessage) -> Unit = {},
    val onLongPressSender: (ChatMessage) -> Unit = {},
    val onSenderClick: (ChatMessage) -> Unit = {},
    val onReactionClick: (ChatMessage, ChatMessageReaction) -> Unit = { _, _ -> },
    val onMessageCollapseToggle: (ChatMessage, optionsHash: Boolean, index: Int) -> Unit = { _, _, _ -> },
    val onCopyRichText: ((ChatRichClipboardData) -> Unit)? = null,
    val onCopySelectedText: (String) -> Unit = {},
    val onQuoteSelectedText: (ChatMessage, String) -> Unit = { _, _ -> },
    val onDismissTextSelection: () -> Unit = {},
    val onTargetMessageConsumed: () -> Unit = {},
    val onTargetMessageMissing: () -> Unit = {},
    val onScrollNoticeRetryUnavailable: () -> Unit = {},
    val onAtBottomChanged: (Boolean) -> Unit = {},
    val onCopyFinalReplies: (String) -> Unit = {},
    val onQuoteFinalReply: (ChatMessage, String) -> Unit = { _, _ -> },
    val onReportFinalReply: (ChatMessage) -> Unit = {},
    // A2UI 交互动作分发
    val a2uiActionHandlers: ChatA2uiActionHandlers = ChatA2uiActionHandlers(),
)
