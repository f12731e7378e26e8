/*
 * Renders a shared conversation with the chat feature's own list, viewport and message-body
 * composables, behind the share-session UI contract. MessageList turns each share message into a
 * snapshot chat message and hands the list to ChatSnapshotMessageList. Each row it renders is
 * looked up by id back to its source message before the caller's shell and message renderers run.
 * Bubble works out the quoted reference, the readable attachments and, for agent messages, an A2UI
 * payload, then draws either the payload at full width or a rounded colored bubble. Attachment
 * routes are converted between the chat and share forms, and file access is gated by a canReadFile
 * flag passed in on each call.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.share.ShareSessionMessage
import com.elroren.feature.chat.ChatA2uiPayload
import com.elroren.feature.chat.MessageContent
import com.elroren.feature.chat.rememberChatAttachmentIcons
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage
import com.elroren.feature.chat.rememberChatMarkdownIcons
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.chat.ChatA2uiVisibilityRolesProvider
import com.elroren.feature.chat.ChatContentViewport
import com.elroren.feature.chat.ChatReferencePreview
import com.elroren.feature.chat.ChatSnapshotMessageList
import com.elroren.feature.chat.chatBubbleContentWidth
import com.elroren.feature.chat.resolveChatA2uiPayload
import com.elroren.feature.chat.toMediaPlaceholderKind
import com.elroren.feature.share.ShareSessionAttachmentRoute
import com.elroren.feature.share.ShareSessionMessageRenderRequest
import com.elroren.feature.share.ShareSessionUiCapability

/**
 * Every list row and bubble built by this class uses the same markdown link handler,
 * onOpenMarkdownLink.
 */
class CozeProductionShareSessionUiCapability(
    private val canReadFile: Boolean,
    private val onOpenMarkdownLink: (String) -> Unit,
) : ShareSessionUiCapability {
    @Composable
    override fun Viewport(
        modifier: Modifier,
        content: @Composable () -> Unit,
    ) {
        // Passes the modifier and content straight to the chat viewport, so shared pages use the
        // same content bounds as chat.
        ChatContentViewport(
            modifier = modifier,
            content = content,
        )
    }

    @Composable
    override fun MessageList(
        messages: List<ShareSessionMessage>,
        canReadFile: Boolean,
        onOpenAttachment: (ShareSessionAttachmentRoute) -> Unit,
        renderShell: @Composable (
            ShareSessionMessage,
            Boolean,
            @Composable () -> Unit,
        ) -> Unit,
        renderMessage: @Composable (
            ShareSessionMessage,
            Boolean,
        ) -> Unit,
    ) {
        // The conversion is redone only when the message list or canReadFile changes, because
        // snapshot content depends on file access.
        val snapshotMessages = remember(messages, canReadFile) {
            messages.map { message ->
                message.toSnapshotChatMessage(canReadFile)
            }
        }
        // Snapshot rows are mapped back to their source messages by id.
        val sourceById = remember(messages) {
            // If two messages share an id, associateBy keeps the later one, so both snapshot rows
            // resolve to that message.
            messages.associateBy { message -> message.id }
        }
        // The A2UI visibility roles provided here depend on canReadFile and apply to everything
        // rendered inside this list.
        ChatA2uiVisibilityRolesProvider(roles = shareSessionA2uiVisibilityRoles(canReadFile)) {
            // Keyed on onOpenAttachment, so the wrapper keeps the same instance across
            // recompositions until the callback changes. It converts each chat route into a share
            // route before forwarding it.
            val openAttachment: (ChatAttachmentRoute) -> Unit = remember(onOpenAttachment) {
                { route ->
                    onOpenAttachment(route.toShareSessionRoute())
                }
            }
            // A snapshot whose id has no source message renders nothing in either slot, because
            // let returns without calling the renderer. Message rows receive the source message
            // with the snapshot's content merged in.
            ChatSnapshotMessageList(
                messages = snapshotMessages,
                onOpenAttachment = openAttachment,
                onOpenMarkdownLink = onOpenMarkdownLink,
                renderShell = { snapshot, selected, content ->
                    sourceById[snapshot.id.value]?.let { source ->
                        renderShell(source, selected, content)
                    }
                },
                renderMessage = { snapshot, selected ->
                    sourceById[snapshot.id.value]?.let { source ->
                        renderMessage(
                            source.withSnapshotContent(snapshot, canReadFile),
                            selected,
                        )
                    }
                },
            )
        }
    }

    @Composable
    override fun Bubble(request: ShareSessionMessageRenderRequest) {
        // The reference is resolved against the whole message list, so it is recomputed when that
        // list or this message changes.
        val reference = remember(request.message, request.messages) {
            resolveReference(request.message, request.messages)
        }
        val attachments = remember(request.message.files, request.canReadFile) {
            // When canReadFile is false this list is always empty. Otherwise only attachments
            // marked canRead are kept, converted to the chat attachment model.
            request.message.files
                .filter { attachment -> request.canReadFile && attachment.canRead }
                .map { attachment -> attachment.toMessageAttachment() }
        }
        val payload = remember(
            request.message.isAgent,
            request.message.rawContent,
            request.message.messageType,
        ) {
            // Only agent messages are checked for an A2UI payload. User messages always get null,
            // so they always take the bubble branch below.
            if (request.message.isAgent) {
                resolveChatA2uiPayload(
                    rawContent = request.message.rawContent,
                    messageType = request.message.messageType,
                )
            } else {
                null
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A payload is drawn at full width with no surface or reference preview.
            if (payload != null) {
                ShareSessionMessageContent(
                    message = request.message,
                    attachments = attachments,
                    a2uiPayload = payload,
                    textColor = request.primaryTextColor,
                    onOpenAttachment = request.onOpenAttachment,
                    onOpenMarkdownLink = onOpenMarkdownLink,
                    canReadFile = request.canReadFile,
                    showStandaloneAttachments = request.showStandaloneAttachments,
                    modifier = Modifier.fillMaxWidth(),
                )
            } else {
                // The payload chrome width applies to agent messages and to user messages that
                // have files or whose content is a media placeholder. For example, a user message
                // with plain text and no files gets false.
                Surface(
                    modifier = Modifier.chatBubbleContentWidth(
                        content = request.message.content,
                        hasInlineCollapseButton = false,
                        includeAssistantPayloadChrome = request.message.isAgent ||
                            !(request.message.files.isEmpty() &&
                                request.message.content.toMediaPlaceholderKind() == null),
                    ),
                    shape = RoundedCornerShape(request.cornerRadius),
                    color = if (request.message.isAgent) {
                        // Agent bubbles use the subtle background and user bubbles use the user
                        // bubble color, with the same corner radius for both.
                        request.subtleBackgroundColor
                    } else {
                        request.userBubbleColor
                    },
                ) {
                    Column(
                        modifier = Modifier.padding(request.contentPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The quoted preview shows only when the resolved reference has non-blank
                        // content.
                        if (reference.content.isNotBlank()) {
                            ChatReferencePreview(text = reference.displayText())
                        }
                        // Passes a null payload because this branch is reached only when no
                        // payload was resolved.
                        ShareSessionMessageContent(
                            message = request.message,
                            attachments = attachments,
                            a2uiPayload = null,
                            textColor = request.primaryTextColor,
                            onOpenAttachment = request.onOpenAttachment,
                            onOpenMarkdownLink = onOpenMarkdownLink,
                            canReadFile = request.canReadFile,
                            showStandaloneAttachments = request.showStandaloneAttachments,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The body of one shared message through the chat feature's message content: markdown text (or
 * the A2UI payload) and, when standalone attachments show, the readable attachments. Attachments
 * open only when the page may read files; a shared page offers no reference action.
 */
@Composable
private fun ShareSessionMessageContent(
    message: ShareSessionMessage,
    attachments: List<MessageAttachment>,
    a2uiPayload: ChatA2uiPayload?,
    textColor: Color,
    onOpenAttachment: (ShareSessionAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    canReadFile: Boolean,
    showStandaloneAttachments: Boolean,
    modifier: Modifier = Modifier,
) {
    // The route is forwarded only when canReadFile is true, so taps do nothing on pages without
    // file access. Attachments reach this call only when standalone attachments are shown, and the
    // string id is wrapped in MessageId for the chat component.
    MessageContent(
        content = message.content,
        textColor = textColor,
        onOpenAttachment = { route ->
            if (canReadFile) onOpenAttachment(route.toShareSessionRoute())
        },
        onOpenMarkdownLink = onOpenMarkdownLink,
        onReferenceAttachment = {},
        attachmentIcons = rememberChatAttachmentIcons(),
        markdownIcons = rememberChatMarkdownIcons(),
        loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) },
        modifier = modifier,
        rawContent = message.rawContent,
        messageType = message.messageType,
        messageId = MessageId(message.id),
        a2uiPayload = a2uiPayload,
        atMembers = message.atMembers,
        attachments = if (showStandaloneAttachments) attachments else emptyList(),
        isUserMessage = !message.isAgent,
    )
}
