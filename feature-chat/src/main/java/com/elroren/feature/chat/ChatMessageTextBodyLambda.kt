/*
 * Renders a chat message's text body as a composable function object that captures every input up
 * front. invoke picks one of two renderers based on isUserMessage and forwards the captured values
 * to it. Each branch reads only the fields it needs, so the rest go unused on that path.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

private class ChatMessageTextBodyLambda(
  private val isUserMessage: Boolean,
  private val referencedContentParts: List<ChatAttachmentContentPart>,
  private val atMembers: List<ChatMessageMember>,
  private val agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
  private val isVideoProjectConversation: Boolean,
  private val mentionFallbackName: String,
  private val color: Color,
  private val markdownIcons: ChatMarkdownIcons,
  private val sourceMessageId: String,
  private val onOpenAttachment: (ChatAttachmentRoute) -> Unit,
  private val onOpenMarkdownLink: (String) -> Unit,
  private val onCopySelectedText: (String) -> Unit,
  private val cacheCompletedDocument: Boolean,
  private val markdownStreamingState: CozeMarkdownStreamingState?,
  private val loadPreviewImage: @Composable (String?) -> Painter?,
  private val messageImages: List<MessageAttachment>,
  private val structuredContent: ChatStructuredMessageContent,
  private val renderPlainTextAtReferences: Boolean,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // User messages render structuredContent.markdownText as rich text; referenced content parts,
    // images, link and copy callbacks, and streaming state are not read here.
    if (isUserMessage) {
      ChatUserRichTextContent(
        text = structuredContent.markdownText,
        atMembers = atMembers,
        agentMentionReactions = agentMentionReactions,
        supportsVideoProcessor = isVideoProjectConversation,
        atFallbackName = mentionFallbackName,
        color = color,
        icons = markdownIcons,
        renderAtReferencesInline = renderPlainTextAtReferences,
      )
    } else {
      // Other messages render referencedContentParts with the attachment, link and copy callbacks
      // and the streaming state; structuredContent and renderPlainTextAtReferences are not read on
      // this path.
      ChatReferencedAttachmentContent(
        contentParts = referencedContentParts,
        atMembers = atMembers,
        agentMentionReactions = agentMentionReactions,
        supportsVideoProcessor = isVideoProjectConversation,
        mentionFallbackName = mentionFallbackName,
        color = color,
        markdownIcons = markdownIcons,
        sourceMessageId = sourceMessageId,
        onOpenAttachment = onOpenAttachment,
        onOpenMarkdownLink = onOpenMarkdownLink,
        onCopySelectedText = onCopySelectedText,
        cacheCompletedDocument = cacheCompletedDocument,
        streamingState = markdownStreamingState,
        loadPreviewImage = loadPreviewImage,
        messageImages = messageImages,
      )
    }
  }
}
