/*
 * Renders one card-style chat message by keeping every input as a constructor property and
 * forwarding them to MessageBubble when the instance is invoked from composition. Before
 * forwarding, invoke does three things. It narrows the shared text-selection request to this
 * message. It checks whether the message id is in the processing set. It wraps each per-message
 * callback in a remembered lambda that already carries the message, so MessageBubble supplies only
 * the remaining argument.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId

/**
 * Holds the message, its UI state key, display settings, icon sets and callbacks. Nothing is
 * computed at construction, so each invoke reads the current property values.
 */
private class CardMessageBubble(
    private val cardMessage: ChatMessage,
    private val cardMessageUiStateKey: String,
    private val isVideoProjectConversation: Boolean,
    private val mentionFallbackName: String,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onReferenceAttachment: (MessageAttachment) -> Unit,
    private val attachmentIcons: ChatAttachmentIcons,
    private val markdownIcons: ChatMarkdownIcons,
    private val bubbleIcons: ChatMessageBubbleIcons,
    private val textSelectionRequest: ChatTextSelectionRequest?,
    private val assistantName: String,
    private val assistantAvatarUrl: String?,
    private val useMessageSenderInfo: Boolean,
    private val currentUserName: String,
    private val currentUserAvatarUrl: String?,
    private val a2uiProcessingMessageIds: Set<MessageId>,
    private val loadVideoProjectFileMetadata: suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?,
    private val loadPreviewImage: @Composable (String) -> Painter?,
    private val onCopySelectedText: (String) -> Unit,
    private val onDismissTextSelection: () -> Unit,
    private val onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    private val onSelectTextMessage: (ChatMessage, String, Offset) -> Unit,
    private val onLongPressSender: (ChatMessage) -> Unit,
    private val onSenderClick: (ChatMessage) -> Unit,
    private val onReactionClick: (ChatMessage, ChatMessageReaction) -> Unit,
    private val onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
) {
    // The operator makes an instance callable from composition. The remember calls inside are
    // keyed on this instance's property values, not on the instance itself.
    @Composable
    operator fun invoke() {
        val message = cardMessage
        val messageUiStateKey = cardMessageUiStateKey
        val showSwipeActionsValue = false
        // A selection request reaches only the bubble it targets. If the request key is "m-7" and
        // this bubble's key is "m-7", the request passes through. A key of "m-8", or a null
        // request, yields null, so MessageBubble gets no active selection.
        val matchingTextSelection = textSelectionRequest
            ?.takeIf { it.messageKey == messageUiStateKey }
        // True only when this message's id is in the processing set; an empty set gives false.
        val a2uiRecording = a2uiProcessingMessageIds.contains(cardMessage.id)
        // Binds the message and its UI state key so MessageBubble reports only the press offset.
        // Keying remember on the callback, the message and the key returns the same lambda across
        // recompositions until one of them changes; then a new lambda captures the new values.
        val onLongPressMessageForMessage = remember(onLongPressMessage, cardMessage, messageUiStateKey) {
            { offset: Offset ->
                onLongPressMessage(cardMessage, messageUiStateKey, offset)
            }
        }
        val onSelectTextForMessage = remember(onSelectTextMessage, cardMessage, messageUiStateKey) {
            { offset: Offset ->
                onSelectTextMessage(cardMessage, messageUiStateKey, offset)
            }
        }
        // This remember has no keys, so it keeps one empty lambda for as long as this call stays
        // in composition. That lambda is passed below as onToggleShare, so that callback has no
        // effect here.
        val onTapMessage = remember {
            {}
        }
        // Sender long-press, sender click and reaction click are bound the same way. They are
        // keyed only on their callback and the message, because none of them uses the UI state
        // key.
        val onLongPressSenderForMessage = remember(onLongPressSender, cardMessage) {
            {
                onLongPressSender(cardMessage)
            }
        }
        val onSenderClickForMessage = remember(onSenderClick, cardMessage) {
            {
                onSenderClick(cardMessage)
            }
        }
        val onReactionClickForMessage = remember(onReactionClick, cardMessage) {
            { reaction: ChatMessageReaction ->
                onReactionClick(cardMessage, reaction)
            }
        }
        // onMessageCollapseToggle is forwarded unwrapped, so MessageBubble must supply the message
        // itself along with the Boolean and Int.
        MessageBubble(
            message = message,
            messageUiStateKey = messageUiStateKey,
            isVideoProjectConversation = isVideoProjectConversation,
            mentionFallbackName = mentionFallbackName,
            onOpenAttachment = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onReferenceAttachment = onReferenceAttachment,
            attachmentIcons = attachmentIcons,
            markdownIcons = markdownIcons,
            bubbleIcons = bubbleIcons,
            activeTextSelectionRequest = matchingTextSelection,
            assistantName = assistantName,
            assistantAvatarUrl = assistantAvatarUrl,
            useMessageSenderInfo = useMessageSenderInfo,
            currentUserName = currentUserName,
            currentUserAvatarUrl = currentUserAvatarUrl,
            isA2uiProcessing = a2uiRecording,
            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
            loadPreviewImage = loadPreviewImage,
            onCopySelectedText = onCopySelectedText,
            onDismissTextSelection = onDismissTextSelection,
            onLongPress = onLongPressMessageForMessage,
            onSelectText = onSelectTextForMessage,
            onToggleShare = onTapMessage,
            onLongPressSender = onLongPressSenderForMessage,
            onSenderClick = onSenderClickForMessage,
            onReactionClick = onReactionClickForMessage,
            onMessageCollapseToggle = onMessageCollapseToggle
        )
    }
}
