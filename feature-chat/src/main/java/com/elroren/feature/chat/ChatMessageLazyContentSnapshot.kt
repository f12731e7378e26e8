/*
 * Gathers into one immutable value the render items, visible messages, callbacks, icons, layout
 * sizes and selection state that the chat message list reads when building its lazy content. It
 * holds only data, with no behavior beyond what a Kotlin data class generates.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.feature.chat.a2ui.runtime.ChatA2uiStateRegistry

/**
 * As a data class, two snapshots are equal only when every property is equal. Function-typed
 * properties such as loadPreviewImage compare by reference unless the function objects define
 * their own equality, so a newly created lambda makes an otherwise identical snapshot unequal.
 * isLoadingPrevious is a function, so its answer is read when called, not when the snapshot is
 * built.
 */
internal data class ChatMessageLazyContentSnapshot(
    val renderItems: List<ChatMessageRenderItem>,
    val targetMessageId: String?,
    val targetRenderItemKey: String?,
    val visibleMessages: List<ChatMessage>,
    val isLoadingPrevious: () -> Boolean,
    val hasHistoryStartContent: Boolean,
    val historyStartContent: @Composable () -> Unit,
    val a2uiStateRegistry: ChatA2uiStateRegistry,
    val interactionHandlers: ChatMessageListInteractionHandlers,
    val loadPreviewImage: @Composable (String?) -> Painter?,
    val canTapReaction: (ChatMessage) -> Boolean,
    val a2uiVisibilityRoles: Set<ChatA2uiVisibilityRole>,
    val stableRichTextClipboard: ((ChatRichClipboardData) -> Unit)?,
    val viewportSize: IntSize,
    val markdownCurrentUser: ChatMarkdownCurrentUser,
    val dateDividerNowMillis: Long,
    val attachmentIcons: ChatAttachmentIcons,
    val markdownIcons: ChatMarkdownIcons,
    val bubbleIcons: ChatMessageBubbleIcons,
    val textSelectionRequest: ChatTextSelectionRequest?,
    val isShareSelectionMode: Boolean,
    val selectedShareMessageIds: Set<String>,
    val isVideoProjectConversation: Boolean,
    val assistantName: String,
    val assistantAvatarUrl: String,
    val useMessageSenderInfo: Boolean,
    val currentUserName: String,
    val currentUserAvatarUrl: String,
    val stableVideoProjectFileMetadataLoader: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    val a2uiProcessingMessageIds: Set<MessageId>,
    val finalReplyOperationBar: ChatFinalReplyOperationBarPresentation?,
    val messageActionIcons: ChatMessageActionIcons?,
    val bottomAvoidanceHeight: Dp,
    val bottomAlignmentSpacerHeight: Dp,
    val onProjectedMessageLaidOut: (() -> Unit)?,
)
