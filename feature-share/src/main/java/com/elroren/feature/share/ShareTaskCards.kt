/*
 * Draws the cards and rows of the shared-task page and provides two helpers beside them. The
 * article, files and example cards all sit in one bordered, padded card surface with evenly spaced
 * children. Message bubbles and file lists reuse a single clickable file row that shows an icon
 * and an ellipsized name. List entries are turned into message attachments, and a loaded task is
 * forwarded by asking the repository for a forward link and passing it to a share callback.
 */
package com.elroren.feature.share

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.share.ShareTaskExample
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.share.ShareTaskMessage
import com.elroren.domain.share.ShareTaskRepository
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// The shared task page's cards and actions, written from their callers (the lazy-item wrappers and
// the forward and do-similar jobs).

@Composable
internal fun ShareArticleCard(
    topicTag: String,
    article: ShareTaskArticlePresentation,
    markdownRenderer: CozeMarkdownRenderer,
) {
    // Header lines appear only when they have text: the topic tag gets a "#" prefix and is skipped
    // when blank.
    ShareTaskCardSurface {
        if (topicTag.isNotBlank()) {
            Text(text = "#$topicTag", color = shareSecondaryText, style = CozeTokens.Typography.xs12)
        }
        Text(text = article.title, color = sharePrimaryText, style = CozeTokens.Typography.lg18Medium)
        if (article.brief.isNotBlank()) {
            Text(text = article.brief, color = shareMutedText, style = CozeTokens.Typography.sm14)
        }
        // The article body goes through the supplied markdown renderer with selection enabled, so
        // readers can copy the text.
        markdownRenderer.Content(text = article.contentMarkdown, color = sharePrimaryText, isSelectable = true)
    }
}

@Composable
internal fun ShareFilesCard(
    files: List<ShareTaskFile>,
    onFileClick: (ShareTaskFile) -> Unit,
) {
    ShareTaskCardSurface {
        Text(text = "任务产物", color = sharePrimaryText, style = CozeTokens.Typography.base16Medium)
        // One row per file, in list order. The click passes the original ShareTaskFile, not only
        // its name.
        files.forEach { file -> ShareTaskFileRow(file.name) { onFileClick(file) } }
    }
}

@Composable
internal fun ShareTaskExampleCard(
    example: ShareTaskExample,
    onClick: () -> Unit,
) {
    // The whole example card is the press target. The modifier is appended inside the surface's
    // outer margin, so the margin itself does not react.
    ShareTaskCardSurface(modifier = Modifier.cozeClickable(color = sharePressedBackground, onClick = onClick)) {
        Text(text = example.title, color = sharePrimaryText, style = CozeTokens.Typography.base16Medium)
        // Long queries are cut to three lines with an ellipsis, while the title is not limited.
        Text(text = example.query, color = shareMutedText, style = CozeTokens.Typography.sm14, maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A user message sits on the subtle background, an agent message on the card. In playback the
 * steps are left out and only the content and files show.
 */
@Composable
internal fun ShareMessageBubble(
    message: ShareTaskMessage,
    isPlayBack: Boolean,
    onOpenFile: (TaskFile) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s1),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (message.isUser) shareSubtleBackground else shareCardBackground,
    ) {
        Column(modifier = Modifier.padding(CozeTokens.Spacing.s3), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            if (!isPlayBack) {
                message.steps.forEach { step -> Text(text = step, color = shareTertiaryText, style = CozeTokens.Typography.xs12) }
            }
            Text(text = message.content, color = sharePrimaryText, style = CozeTokens.Typography.sm14)
            // Each file is rebuilt as a TaskFile from the same id, name, url and uri, so the
            // bubble's caller receives the task-file type.
            message.files.forEach { file ->
                ShareTaskFileRow(file.name) { onOpenFile(TaskFile(id = file.id, name = file.name, url = file.url, uri = file.uri)) }
            }
        }
    }
}

@Composable
private fun ShareTaskCardSurface(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The caller's modifier is added after full width and the outer margin, so extra behaviour
    // such as a click applies to the card area only.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2).then(modifier),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = shareCardBackground,
        border = BorderStroke(0.5.dp, shareBorderColor),
    ) {
        // Inner padding and spacing are fixed here, so every card's children share the same gaps.
        Column(modifier = Modifier.padding(CozeTokens.Spacing.s4), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            content()
        }
    }
}

@Composable
private fun ShareTaskFileRow(name: String, onClick: () -> Unit) {
    // The click handler comes before the vertical padding, so the padding is part of the touch
    // target.
    Row(
        modifier = Modifier.fillMaxWidth().cozeClickable(color = sharePressedBackground, onClick = onClick).padding(vertical = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // The icon is decorative with no content description. Accessibility relies on the name
        // text beside it.
        Icon(CozeIcons.fileText, contentDescription = null, tint = shareSecondaryText, modifier = Modifier.size(20.dp))
        Text(text = name, color = sharePrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A blank url becomes null in the attachment. The name and uri pass through unchanged.
 */
internal fun List<ShareTaskFile>.toMessageAttachments(): List<MessageAttachment> =
    map { file -> MessageAttachment(name = file.name, uri = file.uri, url = file.url.ifBlank { null }) }

/**
 * Forwards a loaded task: asks for its forward link and hands the task title and link on. Any other
 * state has nothing to forward; a failed request shows its message.
 */
internal suspend fun forwardShareTask(
    state: ShareTaskUiState,
    repository: ShareTaskRepository,
    onShare: suspend (String, String) -> Unit,
    showToast: (String) -> Unit,
) {
    val task = (state as? ShareTaskUiState.Loaded)?.task ?: return
    // The request carries the task id, share id and secret. On success the callback gets the title
    // first and the link second. A failure without a message falls back to a fixed forward-failed
    // text.
    repository.getForwardShareUrl(task.taskId, task.shareId, task.secret)
        .onSuccess { url -> onShare(task.title, url) }
        .onFailure { error -> showToast(error.message ?: "转发失败，请稍后重试") }
}
