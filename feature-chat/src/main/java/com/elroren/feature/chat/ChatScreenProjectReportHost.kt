package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ReportRepository

/**
 * Shows the project report only when selectedIds, repository and target are all present, and
 * otherwise passes every argument through unchanged.
 */
@Composable
internal fun ChatScreenProjectReportHost(
    repository: ReportRepository?,
    target: ProjectReportTarget?,
    selectedIds: List<String>?,
    messages: List<ChatMessage>,
    assistantName: String,
    assistantAvatarUrl: String,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    bubbleIcons: ChatMessageBubbleIcons,
    currentUserId: String,
    currentUserName: String,
    currentUserAvatarUrl: String,
    conversationId: Long,
    loadPreviewImage: @Composable (String) -> Painter,
    onFetchMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata)?,
    onLoadPrevious: () -> Unit,
    canLoadMore: Boolean,
    isReadOnly: Boolean,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Only null hides the report; an empty selectedIds list still shows it. Returning early emits
    // nothing, so the report leaves the screen on the next recomposition.
    if (selectedIds == null || repository == null || target == null) {
        return
    }

    ChatProjectReportCoordinator(
        target = target,
        reportRepository = repository,
        messages = messages,
        selectedIds = selectedIds,
        assistantName = assistantName,
        assistantAvatarUrl = assistantAvatarUrl,
        attachmentIcons = attachmentIcons,
        markdownIcons = markdownIcons,
        bubbleIcons = bubbleIcons,
        currentUserId = currentUserId,
        currentUserName = currentUserName,
        currentUserAvatarUrl = currentUserAvatarUrl,
        conversationId = conversationId,
        loadPreviewImage = loadPreviewImage,
        onFetchMetadata = onFetchMetadata,
        onLoadPrevious = onLoadPrevious,
        canLoadPrevious = canLoadMore,
        isReadOnly = isReadOnly,
        onOpenAttachment = onOpenAttachment,
        onReferenceAttachment = onReferenceAttachment,
        onShowText = onShowText,
        onShowError = onShowError,
        onDismiss = onDismiss
    )
}
