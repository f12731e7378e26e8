/*
 * Lays out the body of a user's chat bubble in a top-aligned column: an optional quoted reference,
 * the message content, a status line, and optionally a reactions row. Every value and callback
 * arrives as constructor state, and invoke passes it on to the shared message composables, adding
 * a few user-bubble choices. Attachment callbacks are gated by a flag. Collapse toggles are tagged
 * with this message. Reaction taps are turned off while text selection is enabled.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.theme.CozeTheme

/**
 * Most fields pass straight through to MessageContent. hasListeningMeetingReference overrides
 * message.referenceMessage, and reactionPlacement decides whether reactions appear in this column
 * at all.
 */
internal class UserMessageBubbleContent(
    private val hasListeningMeetingReference: Boolean,
    private val message: ChatMessage,
    private val displayContent: String?,
    private val mergedVideoProjectRawContents: List<String>,
    private val collapseKey: String?,
    private val a2uiPayload: ChatA2uiPayload?,
    private val a2uiProcessing: Boolean,
    private val isVideoProjectConversation: Boolean,
    private val mentionFallbackName: String?,
    private val attachmentInteractionsEnabled: Boolean,
    private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onReferenceAttachment: (MessageAttachment) -> Unit,
    private val attachmentIcons: ChatAttachmentIcons,
    private val markdownIcons: ChatMarkdownIcons,
    private val textSelectionRequest: ChatTextSelectionRequest?,
    private val onCopySelectedText: (String) -> Unit,
    private val onDismissTextSelection: () -> Unit,
    private val loadVideoProjectFileMetadata: suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?,
    private val loadPreviewImage: @Composable (String) -> Painter?,
    private val onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
    private val reactionPlacement: ChatMessageReactionPlacement,
    private val canTapReaction: Boolean,
    private val textSelectionEnabled: Boolean,
    private val onReactionClick: (ChatMessageReaction) -> Unit,
    private val assistantName: String?,
    private val useMessageSenderInfo: Boolean
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(ChatUserMessageBubbleStyle.contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The meeting preview and the ordinary reference preview never both show. When the
            // flag is true, referenceMessage is ignored even if it is set.
            if (hasListeningMeetingReference) {
                ListeningMeetingReferencePreview(text = message.listeningMeetingTitle)
            } else {
                // With no reference message, nothing is drawn above the content. A null
                // assistantName reaches the preview as an empty string.
                val referenceMessage = message.referenceMessage
                if (referenceMessage != null) {
                    MessageReferencePreview(
                        message = referenceMessage,
                        assistantName = assistantName.orEmpty(),
                        senderNameEnabled = useMessageSenderInfo
                    )
                }
            }
            // The content gets fixed user-bubble settings: it collapses after 7 lines, shows no
            // skill cards, and uses primary text colour with shadow text. A null displayContent
            // becomes empty text, and message.id serves as both the message id and the a2ui id.
            MessageContent(
                content = displayContent.orEmpty(),
                rawContent = message.rawContent,
                messageType = message.messageType,
                messageId = message.id,
                mergedVideoProjectRawContents = mergedVideoProjectRawContents,
                isStreaming = message.isStreaming,
                collapseKey = collapseKey,
                collapsedMaxLines = 7,
                a2uiPayload = a2uiPayload,
                a2uiMessageId = message.id,
                a2uiProcessing = a2uiProcessing,
                isVideoProjectConversation = isVideoProjectConversation,
                atMembers = message.atMembers,
                mentionReactions = message.agentMentionReactions,
                mentionFallbackName = mentionFallbackName,
                skillCardSkills = emptyList(),
                textColor = CozeTheme.colorScheme.text1,
                showShadowText = true,
                onOpenAttachment = { route ->
                    if (attachmentInteractionsEnabled) {
                        // When interactions are disabled, MessageContent still gets a callback,
                        // but opening a route does nothing.
                        onOpenAttachment(route)
                    }
                },
                onOpenMarkdownLink = onOpenMarkdownLink,
                onReferenceAttachment = { attachment ->
                    if (attachmentInteractionsEnabled) {
                        // Attachment references are gated by the same flag. Further down, the
                        // collapse callback adds this message to the collapsed state and the
                        // original line count, so the receiver knows which message changed.
                        onReferenceAttachment(attachment)
                    }
                },
                attachmentIcons = attachmentIcons,
                markdownIcons = markdownIcons,
                textSelectionAnchorInWindow = textSelectionRequest?.anchorInWindow,
                onCopySelectedText = onCopySelectedText,
                onDismissTextSelection = onDismissTextSelection,
                loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                loadPreviewImage = loadPreviewImage,
                onCollapseToggle = { isCollapsed, originalLineCount ->
                    onMessageCollapseToggle(message, isCollapsed, originalLineCount)
                }
            )
            // The status line is always drawn, marked as being inside a user bubble.
            MessageStatusText(message = message, inUserBubble = true)
            // Only InsideBubble placement draws reactions here; any other placement leaves this
            // column without them.
            if (reactionPlacement == ChatMessageReactionPlacement.InsideBubble) {
                // Taps need canTapReaction and selection turned off. For example, canTapReaction
                // true with textSelectionEnabled true gives a disabled row.
                MessageReactionsRow(
                    reactions = message.reactions,
                    enabled = canTapReaction && !textSelectionEnabled,
                    onReactionClick = onReactionClick,
                    modifier = Modifier.padding(top = chatWebAndroidAppDp(6))
                )
            }
        }
    }
}
