/*
 * Gates the chat screen's project-report flow. When a repository, a report target and a list of
 * selected message ids are all present, it renders ChatProjectReportCoordinator and passes the
 * messages, icons, user identity, paging state and callbacks through unchanged. Otherwise it emits
 * nothing.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ReportRepository

/**
 * The repository, target and selectedIds are nullable, so the caller can pass its current state
 * directly. canLoadMore is forwarded under the name canLoadPrevious.
 */
@Composable
fun ChatScreenProjectReportHost(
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
    viewportSize: IntSize,
    loadPreviewImage: @Composable (String) -> Painter,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    onLoadPrevious: () -> Unit,
    canLoadMore: Boolean,
    isLoadingPrevious: Boolean,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // If any of these three is null, the composable returns early and draws nothing. An empty
    // selectedIds list is not null, so it still shows the coordinator.
    if (selectedIds == null || repository == null || target == null) {
        return
    }

    // After the check above, the three values are smart-cast to non-null. selectedIds is passed as
    // initialMessageIds.
    ChatProjectReportCoordinator(
        target = target,
        reportRepository = repository,
        messages = messages,
        initialMessageIds = selectedIds,
        assistantName = assistantName,
        assistantAvatarUrl = assistantAvatarUrl,
        attachmentIcons = attachmentIcons,
        markdownIcons = markdownIcons,
        bubbleIcons = bubbleIcons,
        currentUserId = currentUserId,
        currentUserName = currentUserName,
        currentUserAvatarUrl = currentUserAvatarUrl,
        viewportSize = viewportSize,
        loadPreviewImage = loadPreviewImage,
        loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
        onLoadPrevious = onLoadPrevious,
        canLoadPrevious = canLoadMore,
        isLoadingPrevious = isLoadingPrevious,
        onOpenAttachment = onOpenAttachment,
        onReferenceAttachment = onReferenceAttachment,
        onShowText = onShowText,
        onShowError = onShowError,
        onDismiss = onDismiss
    )
}
