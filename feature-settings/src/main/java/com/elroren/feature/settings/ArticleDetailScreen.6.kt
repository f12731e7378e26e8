package com.elroren.feature.settings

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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskMessageRole
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ArticleTaskMessagePreview(message: TaskDetailMessage) {
    // Role drives every colour below: a user bubble swaps text and card colours and drops the
    // border.
    val isFromUser = message.role == TaskMessageRole.User
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = if (isFromUser) getSettingsPrimaryText() else getSettingsCardBackground(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        border = if (!isFromUser) BorderStroke(0.5.dp, getSettingsBorderColor()) else null,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            Text(
                text = if (isFromUser) "我" else "扣子",
                style = CozeTokens.Typography.xs12,
                color = if (isFromUser) getSettingsCardBackground().copy(alpha = 0.72f) else getSettingsMutedText()
            )
            // Blank content is replaced by a single space so the bubble still lays out one line of
            // text instead of collapsing to the label alone.
            Text(
                text = message.content.ifBlank { " " },
                style = CozeTokens.Typography.sm14,
                color = if (isFromUser) getSettingsCardBackground() else getSettingsPrimaryText(),
                maxLines = 5,
                overflow = TextOverflow.Ellipsis
            )
            // Steps appear only on non-user messages and are capped at three, so one long run
            // cannot stretch the preview.
            if (!isFromUser && message.steps.isNotEmpty()) {
                message.steps.take(3).forEach { step ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                        Icon(
                            imageVector = CozeIcons.circleCheck,
                            contentDescription = null,
                            tint = CozeTokens.Palette.Chromatic.Green.green3,
                            modifier = Modifier.size(14.dp)
                        )
                        Text(
                            text = step,
                            style = CozeTokens.Typography.xs12,
                            color = getSettingsMutedText(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            // Files are capped at three for both roles.
            message.files.take(3).forEach { file ->
                Text(
                    text = file.name,
                    style = CozeTokens.Typography.xs12,
                    color = if (isFromUser) getSettingsCardBackground().copy(alpha = 0.72f) else getSettingsMutedText(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * The state is read when the report is made, so the latest task id is sent rather than one
 * captured earlier.
 */
private fun reportShareError(
    reporter: ArticleTechnicalReporter,
    spaceId: String,
    interactionTaskId: MutableState<String>,
    error: Throwable
) {
    reportSafely(
        reporter = reporter,
        operation = ArticleTechnicalOperation.Share,
        spaceId = spaceId,
        interactionTaskId = interactionTaskId.value,
        error = error
    )
}

private fun trackingContext(
    spaceId: String,
    workspaceId: String,
    entrySource: String,
    viewMode: String,
    chapterId: String,
    chapterIds: List<String>,
    interactionTaskId: MutableState<String>,
    article: ArticleDetail
): ArticleProductTrackingContext {
    // An empty chapter list still reports a count of 1, e.g. 0 chapters gives 1 and 4 gives 4.
    val chapterCount = chapterIds.size.coerceAtLeast(1)
    // Arguments are positional, so their order must match the constructor. The live task id from
    // state wins, and the article's own id is used only while the state value is blank.
    return ArticleProductTrackingContext(
        spaceId,
        workspaceId,
        article.id,
        entrySource,
        viewMode,
        chapterId,
        article.articleType,
        article.title,
        interactionTaskId.value.ifBlank { article.interactionTaskId },
        chapterCount
    )
}

private fun reportArticleAction(
    reporter: ArticleProductTrackingReporter,
    spaceId: String,
    workspaceId: String,
    entrySource: String,
    viewMode: String,
    chapterId: String,
    chapterIds: List<String>,
    interactionTaskId: MutableState<String>,
    article: ArticleDetail,
    action: String,
    targetId: String? = null,
    filterValue: String? = null,
    extra: Map<String, String> = emptyMap()
) {
    // The tracking context is rebuilt on each call, so it reflects the current chapter, view mode
    // and task id.
    reportSafely(
        reporter,
        "space_content_page_action",
        articleContentActionProperties(
            trackingContext(spaceId, workspaceId, entrySource, viewMode, chapterId, chapterIds, interactionTaskId, article),
            action,
            targetId,
            filterValue,
            extra
        )
    )
}
